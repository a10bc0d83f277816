package gestion.playerAudio;

/**
 * Interface permettant de gerer les evenements de mon player
 */
public interface interfaceMonPlayer {
    /**
     * Evenemement Connected
     */
    void Connected();
    /**
     * Evenemement DisConnected
     */
    void DisConnected();
    /**
     * Evenemement Play Waiting (chargement)
     */
    void Play_Waiting();
    /**
     * Evenemement Play Played
     */
    void Play_Played();
    /**
     * Evenemement Play Charger
     */
    void Play_Charger();
    /**
     * Evenemement Play paused
     */
    void Play_Paused();
    /**
     * Evenemement Play Stopped
     */
    void Play_Stopped();
    /**
     * Evenemement Play error
     */
    void Play_Error();
    /**
     * Evenemement Play error recurente
     */
    void Play_Error_Recurrente();
    /**
     * Evenemement fermeture de l application
     */
    void Play_Close();
    /**
     * Evenemement ConnexionInternetNonActive
     */
    void ConnexionInternetNonActive();
    /**
     * Evenemement ConnexionInternetUrlNonValide
     */
    void ConnexionInternetUrlNonValide();
    /**
     * Retour de la gestion de la notificationS
     */
    void Notification_Cliquer();
}
