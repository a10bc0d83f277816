/*
 * Tests ThreadAttente under Robolectric. Each test builds one with a listener that records every
 * progress and end callback as text in evenements. It starts the timer with an id, a Bundle, a
 * period and a stop time. It then sleeps in 5 ms steps, running the main looper's queued tasks
 * after each step, and checks the recorded sequence.
 */
package gestion.Fonctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadAttenteTest {
    private final List<String> evenements = new ArrayList<String>();
    /**
     * Kept so the first test can check which Bundle reached the end callback.
     */
    private Bundle recu;

    private ThreadAttente minuterie() {
        ThreadAttente attente = new ThreadAttente();
        attente.setListener(new interfaceThreadAttente() {
            public void progressionThreadAttente(int idCode, Bundle data) {
                evenements.add("progression " + idCode);
            }

            public void finThreadAttente(int idCode, Bundle data) {
                evenements.add("fin " + idCode);
                recu = data;
            }
        });
        return attente;
    }

    // La boucle principale traite les tiques au fil de l'eau.
    private void attendre(int millisecondes) throws InterruptedException {
        // With 5 ms steps, 1000 ms gives 200 sleep-and-idle rounds.
        for (int temps = 0; temps < millisecondes; temps += 5) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tiquesPuisFin() throws InterruptedException {
        Bundle donnees = new Bundle();
        // Période 200, arrêt 600 : tiques à 0 et 200 ms, fin à la tique de 400 ms, puis plus rien.
        minuterie().TimerAttente(7, donnees, 200, 600);
        attendre(1000);
        assertEquals(List.of("progression 7", "progression 7", "fin 7"), evenements);
        // assertSame demands the very Bundle passed in, not an equal one.
        assertSame(donnees, recu);
    }

    @Test
    public void nouveauDepartAnnuleLePrecedent() throws InterruptedException {
        ThreadAttente attente = minuterie();
        attente.TimerAttente(8, new Bundle(), 200, 600);
        // Un arrêt au plus égal à la période finit dès la première tique.
        attente.TimerAttente(9, new Bundle(), 200, 200);
        attendre(1000);
        assertEquals("fin 9", evenements.get(evenements.size() - 1));
        // A single end, for id 9, shows that the first start with id 8 never finished.
        assertEquals(1, evenements.stream().filter(e -> e.startsWith("fin")).count());
    }
}
