package gestion.appelTelephonique;

import android.telephony.TelephonyManager;

/**
 * Singleton qui suit l'état du téléphone, reçu par AppelTelephonique (PHONE_STATE), et ne prévient son
 * listener qu'au début et à la fin d'un appel.
 */
public class AppelTelephoniqueManager {
    private static AppelTelephoniqueManager instance = null;
    private AppelTelephoniqueListener listener;
    private boolean appelEnCours = false;

    private AppelTelephoniqueManager() {
    }

    public static AppelTelephoniqueManager getInstance() {
        if (instance == null)
            instance = new AppelTelephoniqueManager();
        return instance;
    }

    public void setListener(AppelTelephoniqueListener listener) {
        this.listener = listener;
    }

    /**
     * Sonnerie puis décroché forment un seul appel : seul le passage de l'un à l'autre de repos et
     * d'appel est transmis.
     */
    void ChangementEtat(String etat) {
        boolean enCours = TelephonyManager.EXTRA_STATE_RINGING.equals(etat)
                || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(etat);
        if (enCours != appelEnCours) {
            appelEnCours = enCours;
            if (listener != null)
                listener.EventAppelTelephonique(enCours);
        }
    }
}
