package gestion.video;

/**
 * Integer codes for player state stored in the instance Bundle: play 1, pause 2, stop 3. A missing
 * key reads as 0, which matches none of them.
 */
public class EtatSonVideo {
	
	private static int play = 1;
	private static int pause = 2;
	private static int stop = 3;
	
	/**
	 * Donner la valeur 1 pour l'etat play
	 *
	 * @return La valeur de play
	 */
	public static int getPlay() {
		return play;
	}
	
	/**
	 * Donner la valeur 2 pour l'etat pause
	 *
	 * @return La valeur de pause
	 */
	public static int getPause() {
		return pause;
	}
	
	/**
	 * Donner la valeur 3 pour l'état stop
	 *
	 * @return La valeur de stop
	 */
	public static int getStop() {
		return stop;
	}
	
}
