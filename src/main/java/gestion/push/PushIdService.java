package gestion.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Caches the last registration token and forwards each refresh to the listener that PushManager
 * hands in.
 */
public class PushIdService extends FirebaseInstanceIdService{
    private static final String TAG = "PushIdService";
    private String token= null;
    // Shared, since the system creates its own instance of this service for each refresh.
    static PushListener listener = null;
    public void setListener(PushListener listener) {
        this.listener = listener;
    }
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + token);
        if (listener!=null)
            listener.onTokenChanged(token);
    }
    /**
     * The token is fetched on first call only if none is cached. A later onTokenRefresh overwrites
     * the cached value.
     */
    public String getToken()
    {
        if (token==null)
        {
            token = FirebaseInstanceId.getInstance().getToken();
        }
        return token;
    }
}
