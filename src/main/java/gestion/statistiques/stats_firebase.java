/*
 * Holds a FirebaseAnalytics instance for the context; event writes its second argument to the log
 * under the tag GESTION APP and ignores the category.
 */
package gestion.statistiques;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class stats_firebase {

    Context context;
    private static final String TYPE_OS_DEVICE="ANDROID";
    private FirebaseAnalytics mFirebaseAnalytics;
    public stats_firebase(Context context) {
        this.context = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

    }

    public void event(String category,String action)
    {
        Log.i("GESTION APP", "FIREBASE ANALYTICS -> "+action);
    }
}
