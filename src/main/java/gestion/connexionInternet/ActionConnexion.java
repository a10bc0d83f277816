/*
 * Reports the state of wifi and of mobile data to an InterfaceConnexion, and offers two ways to
 * get connected. checkConnexionInternet reads both networks from the activity's
 * ConnectivityManager, turns each into a valid state or ETAT_CONNEXION_INEXISTANTE, and passes the
 * pair to the listener; without a listener the check reports nothing. startWifi and startNetwork
 * act on the device and report nothing back.
 */
package gestion.connexionInternet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Vérifie la wifi et les données mobiles, allume la wifi et ouvre les réglages des données mobiles.
 */
public class ActionConnexion {
    private Activity activity;
    private InterfaceConnexion listener;

    public ActionConnexion(Activity activity) {
        this.activity = activity;
    }

    public void setListener(InterfaceConnexion listener) {
        this.listener = listener;
    }

    public void checkConnexionInternet() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each type is judged on its own, so wifi and mobile can both be valid at once, and a
        // missing NetworkInfo counts the same as a disconnected one.
        EtatsConnexionInternet etatWifi = isConnecte(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI))
                ? EtatsConnexionInternet.ETAT_CONNEXION_VALIDE_WIFI : EtatsConnexionInternet.ETAT_CONNEXION_INEXISTANTE;
        EtatsConnexionInternet etatData = isConnecte(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE))
                ? EtatsConnexionInternet.ETAT_CONNEXION_VALIDE_DONNEES_MOBILE : EtatsConnexionInternet.ETAT_CONNEXION_INEXISTANTE;
        if (listener != null)
            listener.ConnexionDisponible(etatWifi, etatData);
    }

    private boolean isConnecte(NetworkInfo reseau) {
        return reseau != null && reseau.isConnected();
    }

    public void startWifi() {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
    }

    /**
     * Opens the system data roaming settings as a new activity; nothing chosen there comes back to
     * this class.
     */
    public void startNetwork() {
        activity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
    }
}
