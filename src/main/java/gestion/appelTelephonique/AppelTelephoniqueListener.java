package gestion.appelTelephonique;

/**
 * Prévenu quand un appel commence (true : sonnerie ou décroché) et quand il se termine (false).
 */
public interface AppelTelephoniqueListener {
    void EventAppelTelephonique(boolean enCourt);
}
