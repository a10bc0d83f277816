package gestion.connexionInternet;

/**
 * Reçoit l'état de la wifi et celui des données mobiles (ETAT_CONNEXION_INEXISTANTE pour une connexion
 * absente).
 */
public interface InterfaceConnexion {
    void ConnexionDisponible(EtatsConnexionInternet etatWifi, EtatsConnexionInternet etatData);
}
