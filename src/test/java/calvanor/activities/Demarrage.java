/*
 * Runs one Robolectric test that starts the application the way the launcher would and prints what
 * the screen shows. main lets it run outside a test runner and turns the outcome into the exit
 * code. The test points the streams at a local server and waits until the player reacts to it. It
 * then prints the visibility of each layout, the last url of each WebView, the open dialogs and
 * the radio state, closes the host and restores the default streams.
 */
package calvanor.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import serveurFlux.ServeurFlux;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Exemple de démarrage (commande du README) : Robolectric tient le rôle du système, lance l'application
 * comme le lanceur et affiche ce que l'écran montre.
 */
@RunWith(RobolectricTestRunner.class)
public class Demarrage {

    public static void main(String[] args) {
        Result resultat = JUnitCore.runClasses(Demarrage.class);
        for (Failure echec : resultat.getFailures()) System.out.println(echec.getTrace());
        // Exit code 0 only if every test passed, 1 otherwise; each failure's trace is printed
        // first.
        System.exit(resultat.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void demarrer() throws Exception {
        // Started before Hote so that the stream settings already point at the local server when
        // the application starts.
        ServeurFlux flux = Hote.fluxLocal();
        Hote hote = new Hote();
        MainActivity main = hote.main;
        // Le player répond sur son premier flux : chargé (bouton play affiché) ou en erreur.
        Hote.attendre(() -> main.img_playPause.getVisibility() == View.VISIBLE || Hote.erreurAffichee());
        System.out.println("Application " + Constantes.getNameApplication(main, "") + " démarrée");
        System.out.println("Page de chargement : " + visible(main.linearLayoutChargement));
        System.out.println("Page du player : " + visible(main.linearLayoutPrincipal));
        System.out.println("Rubriques : " + visible(main.linearLayoutRubriques));
        System.out.println("Menu de gauche ouvert : " + main.drawer.isDrawerOpen(main.menuGauche));
        page("player", main.mesWebView.getWebViewPlayer());
        page("menu de gauche", main.mesWebView.getWebViewMenuGauche());
        page("espace TV", main.mesWebView.getWebViewInfos());
        page("mentions légales", main.mesWebView.getWebViewMentionLegal());
        for (Dialog dialogue : ShadowAlertDialog.getShownDialogs())
            if (dialogue.isShowing() && dialogue instanceof AlertDialog)
                System.out.println("Dialogue affiché : " + shadowOf((AlertDialog) dialogue).getTitle());
        // Checked in order: playing, then waiting, then a visible play button, so a stream that is
        // still loading is reported as waiting even when the button shows.
        System.out.println("Radio : " + (main.isMonPlayer_isPlay() ? "en lecture"
                : main.isMonPlayer_isWaiting() ? "en attente"
                : main.img_playPause.getVisibility() == View.VISIBLE
                ? "flux chargé (serveur de flux local), en pause jusqu'à la fin du chargement de la page (bouton play affiché)"
                : "en pause"));
        hote.fermer();
        // The local server is stopped and the defaults restored only after the service and
        // activity are destroyed.
        Hote.fluxDefaut(flux);
    }

    private static String visible(View vue) {
        return vue.getVisibility() == View.VISIBLE ? "visible" : "cachée";
    }

    private static void page(String nom, WebView webView) {
        System.out.println("WebView " + nom + " : " + Hote.dernierJavascript(webView));
    }
}
