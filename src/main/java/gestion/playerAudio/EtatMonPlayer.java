package gestion.playerAudio;

/**
 * Etat partagé du player : lecture automatique des musiques. Eteinte au départ, le service l'allume
 * (message 5).
 */
public class EtatMonPlayer {
    private static boolean playAutomatiqueMusic = false;

    public static boolean isPlayAutomatiqueMusic() {
        return playAutomatiqueMusic;
    }

    public static void setPlayAutomatiqueMusic(boolean playAutomatique) {
        playAutomatiqueMusic = playAutomatique;
    }
}
