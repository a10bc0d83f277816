/*
 * Single shared front for Firebase push on the app side: it keeps the activity and the listener,
 * reads the token through a PushIdService, subscribes to topics, and turns the extras of a launch
 * intent that came from a push into a DataPush for the listener. setListener passes the listener
 * on to both service objects, whose listener fields are static, so the service instances the
 * system creates report to it as well. InspectionIntentExtra needs setActivity to have been called
 * first, and setListener too if the opening is to be reported.
 */
package gestion.push;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PushManager  {
    private static PushManager instance=null;
    private PushListener listener;
    private Activity activity;
    /**
     * Used here only for getToken and to forward the listener; the system runs its own instances
     * of this service for token refreshes.
     */
    private PushIdService pushIdService = new PushIdService();
    private PushService pushService = new PushService();
    private String TAG="PushManager";
    private PushManager()
    {

    }
    /**
     * Creates the instance on the first call and returns the same object afterwards, so the
     * activity and listener set through it persist across callers.
     */
    public static PushManager getInstance() {
        if (instance==null)
            instance = new PushManager();
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // Reading the token here also caches it in pushIdService once Firebase returns a non-null
        // one.
        getToken();

    }
    public String  getToken()
    {
        // PushIdService returns its cached token and asks FirebaseInstanceId only while none is
        // cached; the result is null while no token has been issued yet.
        return pushIdService.getToken();
    }
    public boolean unsubscribe(String topic) {
        boolean ret= false;
        try {
            // A true result only means the call did not throw; Firebase finishes the
            // unsubscription asynchronously. Any exception gives false.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            ret= true;
        }
        catch (Exception e) {
            ret= false;
        }
        return  ret;
    }
    public boolean subscribe(String topic) {
        try {
            // Only IllegalStateException is turned into false here; other exceptions reach the
            // caller, unlike unsubscribe, which catches all of them.
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }
    public void InspectionIntentExtra() {
        // Gestion du PUSH
        // Analyse du bundle recu par la notification
        if (activity!=null)
        {
            try
            {
                if (activity.getIntent()!=null && activity.getIntent().getExtras()!=null)
                {
                    Bundle bundle = activity.getIntent().getExtras();
                    if (bundle!=null)
                    {
                        // il faut vérification que je suis bien la source ( test sur la clef "Identifiant du push"
                        String chVerificationPush = bundle.getString(PushConstantes.getKeyIdentifiantPush());
                        // Extras are handled only when the provenance key holds FIREBASE.
                        // PushService copies the data payload into the launch intent, so the key
                        // arrives when the sender put it there. Example: extras
                        // {_PROVENANCE=FIREBASE, _Description=Hello} pass this test and reach
                        // onNotificationOpen with corps Hello.
                        if  ( chVerificationPush!=null && ! chVerificationPush.isEmpty() && chVerificationPush.equals(PushConstantes.getValIdentifiantPush()) )
                        {
                            DataPush dataPush = new DataPush();
                            // l'application vient d'un push et contient les informations du push dans le bundle
                            String corps = bundle.getString(PushConstantes.getKeyDescriptionPush());
                            dataPush.setTitre(bundle.getString(PushConstantes.getKeyTitrePush()));
                            dataPush.setCorps(corps);
                            Map<String,String> notificationData = new HashMap<String,String>();

                            // Récupération des données éventuelles
                            Set<String> keys = bundle.keySet();
                            if (keys.size()>0) {
                                // Every extra, provenance, title and description included, is
                                // copied as a string and removed from the intent, so a later call
                                // on the same intent finds no provenance key and does nothing. A
                                // null value makes toString throw; the catch below logs it and the
                                // remaining keys stay.
                                for (String key : keys) {
                                    notificationData.put(key,bundle.get(key).toString());
                                    activity.getIntent().removeExtra(key);
                                }
                            }
                            dataPush.setDatas(notificationData);
                            // The listener is told only when the description is non-empty; an
                            // empty or missing body is only logged, although the extras have
                            // already been removed.
                            if ( corps!=null )
                            {
                                if ( !corps.equals("") )
                                {
                                    Log.w(TAG, "Information dans le push vaut : "+corps);
                                    if (listener!=null)
                                    {
                                        listener.onNotificationOpen(dataPush);
                                    }
                                }
                                else
                                {
                                    Log.w(TAG,"Pas d'information dans le push car vaut \"\"");
                                }
                            }
                            else
                            {
                                Log.w(TAG,"Pas d'information dans le push car vaut NULL");
                            }
                        }
                    }

                }
            }
            catch (Exception e)
            {
                Log.e(TAG,e.getMessage());
            }

        }
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
        // Both services keep the listener in a static field, so setting it through these local
        // instances also reaches the instances the system creates.
        if (pushIdService!=null)
            pushIdService.setListener(listener);
        if (pushService!=null)
            pushService.setListener(listener);
    }
}
