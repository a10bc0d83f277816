package gestion.connexionInternet;

/**
 * Prévenu à chaque changement de connectivité.
 */
public interface ConnexionListener {
    void onConnexionChanged();
}
