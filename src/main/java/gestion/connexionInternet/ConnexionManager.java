/*
 * Watches connectivity and tells what the active network is. The constructor registers the object
 * on the activity for CONNECTIVITY_ACTION broadcasts. Each broadcast only notifies the listener,
 * since onReceive passes nothing from the intent, so the listener must call getConnexionInternet
 * to learn the new state. That method reads the active network through the context given to the
 * constructor.
 */
package gestion.connexionInternet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Donne le type et l'état du réseau actif, et prévient son listener à chaque changement de
 * connectivité.
 */
public class ConnexionManager extends BroadcastReceiver {
    private Context context;
    private ConnexionListener listener;

    public ConnexionManager(Activity activity, Context context) {
        this.context = context;
        // Registration happens as soon as the object is built, so any broadcast received before
        // setListener is dropped by the null check in onReceive.
        activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setListener(ConnexionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null)
            listener.onConnexionChanged();
    }

    /**
     * {type, état} du réseau actif : TYPE_CONNEXION_INCONNU sans réseau ; un état valide seulement
     * quand il est connecté.
     */
    public EtatsConnexionInternet[] getConnexionInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo reseau = cm.getActiveNetworkInfo();
        EtatsConnexionInternet type = EtatsConnexionInternet.TYPE_CONNEXION_INCONNU;
        EtatsConnexionInternet etat = EtatsConnexionInternet.ETAT_CONNEXION_INEXISTANTE;
        // Any other network type, like no network at all, keeps {TYPE_CONNEXION_INCONNU,
        // ETAT_CONNEXION_INEXISTANTE}, while a wifi network that is present but not connected
        // gives {TYPE_CONNEXION_WIFI, ETAT_CONNEXION_INEXISTANTE}.
        if (reseau != null && reseau.getType() == ConnectivityManager.TYPE_WIFI) {
            type = EtatsConnexionInternet.TYPE_CONNEXION_WIFI;
            if (reseau.isConnected()) etat = EtatsConnexionInternet.ETAT_CONNEXION_VALIDE_WIFI;
        } else if (reseau != null && reseau.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = EtatsConnexionInternet.TYPE_CONNEXION_DONNEES_MOBILE;
            if (reseau.isConnected()) etat = EtatsConnexionInternet.ETAT_CONNEXION_VALIDE_DONNEES_MOBILE;
        }
        return new EtatsConnexionInternet[]{type, etat};
    }
}
