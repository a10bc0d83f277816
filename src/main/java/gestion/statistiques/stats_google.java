/*
 * Sends analytics events to a Google Analytics tracker created from the context.
 * googleAnalitic_start sends an event and keeps the tracker; googleAnalitic_stop sends one last
 * event and then drops the tracker, after which both methods only log.
 */
package gestion.statistiques;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class stats_google {
    /**
     * Gestion des statistiques via Google Analytics
     */
    private static final String ID_GOOGLE_ANALYTIC="UA-00000000-0";
    private static final String TYPE_OS_DEVICE="ANDROID";
    public Tracker tracker = null;
    Context context;

    public stats_google(Context context) {
        this.context = context;
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(ID_GOOGLE_ANALYTIC);
    }

    public void googleAnalitic_start(String action,String libelle)
    {
        // Envoi d'un évènement à Google Analytics
      Log.i("GESTION APP", "GOOGLE ANALYTICS -> "+libelle);
        // The caller's action becomes the category and the caller's libelle becomes the action,
        // both sent with the label ANDROID.
        if (tracker!=null)
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(action)
                .setAction(libelle)
                .setLabel(TYPE_OS_DEVICE)
                .build());
    }

    public void googleAnalitic_stop(String action,String libelle)
    {
        // Envoi d'un dernier évènement puis abandon du tracker
        Log.i("GESTION APP", "GOOGLE ANALYTICS -> STOP -> "+libelle);
        if (tracker!=null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(action)
                    .setAction(libelle)
                    .setLabel(TYPE_OS_DEVICE)
                    .build());


            // With the tracker dropped, later start and stop calls only log; a new stats_google is
            // needed to send again.
            tracker = null;
        }
    }

}
