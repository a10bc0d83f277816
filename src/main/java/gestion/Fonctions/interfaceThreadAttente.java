/*
 * Receives each ThreadAttente tick before the stop time, then the final tick, each with the
 * caller's code and bundle.
 */
package gestion.Fonctions;

import android.os.Bundle;

public interface interfaceThreadAttente {
	
	void progressionThreadAttente(int idCode, Bundle data);
	
	void finThreadAttente(int idCode, Bundle data);
	
}
