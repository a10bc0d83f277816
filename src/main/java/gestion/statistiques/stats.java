/*
 * Fans analytics events out to a Google Analytics backend and a Firebase backend, each switched on
 * by a constant flag. The constructor builds the enabled backends from a context, and envoieStat
 * forwards an action and a label to each backend that was built; the public strings are labels
 * callers pass. With a null context no backend exists and envoieStat does nothing.
 */
package gestion.statistiques;

import android.content.Context;

public class stats {
    private final static Boolean ACTIVER_STATS_GOOGLE   = true;     // GOOGLE ANALYTICS
    private final static Boolean ACTIVER_STATS_TRACKER  = false;     // GOOGLE TRACKERS
    private final static Boolean ACTIVER_STATS_FIREBASE = true;     // FIREBASE
    /**
     * Stays null when the context is null or its flag is off; envoieStat checks for null before
     * each call.
     */
    stats_google statsGoogle;

    stats_firebase statsFirebase;
    Context context;
    public final static String STATS_PREMIER_PLAN 		= "Application mise au premier plan" ;
    public final static String STATS_ARRIERE_PLAN 		= "Application Mise en Arriére Plan" ;
    public final static String STATS_QUITTER            = "Application Quittée";
    public final static String STATS_MENU_GAUCHE        = "Ouverture du menu de gauche" ;
    public final static String STATS_MENU_DROIT         = "Ouverture du menu de droite" ;
    public final static String STATS_PUSH               = "Application ouverte avec la réception d'un push";
    public final static String STATS_APPEL_STANDARD     = "Appel du standard de la radio";
    public final static String STATS_SPEC_HOROSCOPE     = "Page Horoscope";
    public  final static String STATS_SPEC_MENTIONS_LEGALES= "Page Mentions légales";
    public  final static String STATS_SPEC_METEO        = "Page Météo";
    public  final static String STATS_SPEC_FREQUENCE    = "Page Fréquence";
    public  final static String STATS_SPEC_SELECT      = "Page Select'";
    public  final static String STATS_SPEC_PLAYER       = "Page Player affichée";
    public  final static String STATS_SPEC_RECHERCHE_TITRE= "Page Rechercher un titre";
    public  final static String STATS_SPEC_VIDEO        = "Page Vidéos";
    public final static String STATS_SPEC_INFO_GRAND_OUEST   = "Page Espace TV";
    public final static String STATS_OUVERTURE_SITE_WEB   = "Ouverture du site web ";
    public  stats(Context context)
    {
        // A null context skips all setup, leaving the context and both backends null.
        if (context!=null) {
            this.context = context;
            if (ACTIVER_STATS_GOOGLE)
                statsGoogle = new stats_google(context);

            if (ACTIVER_STATS_FIREBASE) {
                statsFirebase = new stats_firebase(context);
            }
        }

    }

    public void envoieStat(String action,String libelle)
    {
        // Google receives action as the event category and libelle as the event action, labelled
        // ANDROID; Firebase receives the same pair. Example: envoieStat("Menu", STATS_MENU_GAUCHE)
        // sends category Menu and action "Ouverture du menu de gauche".
        if (ACTIVER_STATS_GOOGLE && statsGoogle!=null)
            statsGoogle.googleAnalitic_start(action,libelle);
        if (ACTIVER_STATS_FIREBASE && statsFirebase!=null)
            statsFirebase.event(action,libelle);
    }

}
