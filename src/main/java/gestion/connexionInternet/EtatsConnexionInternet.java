package gestion.connexionInternet;

/**
 * Types et états d'une connexion internet.
 */
public enum EtatsConnexionInternet {
    TYPE_CONNEXION_INCONNU,
    TYPE_CONNEXION_WIFI,
    TYPE_CONNEXION_DONNEES_MOBILE,
    ETAT_CONNEXION_VALIDE_WIFI,
    ETAT_CONNEXION_VALIDE_DONNEES_MOBILE,
    ETAT_CONNEXION_INEXISTANTE
}
