package calvanor.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import gestion.playerAudio.ConstantesService;
import gestion.playerAudio.ServicePlayer;

import serveurFlux.ServeurFlux;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Joue la part du système : démarre ServicePlayer, le lie à MainActivity lancée comme par le lanceur, et
 * fait tourner la boucle principale.
 */
final class Hote {
    final Application app = RuntimeEnvironment.getApplication();
    final ServiceController<ServicePlayer> service;
    final ActivityController<MainActivity> activite;
    final MainActivity main;

    Hote(Intent intent) {
        Intent demarrage = new Intent(app, ServicePlayer.class).setAction(ConstantesService.START_SERVICE);
        service = Robolectric.buildService(ServicePlayer.class, demarrage);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServicePlayer.class),
                service.get().onBind(demarrage));
        // Le système crée le service avant de répondre à la liaison que l'activité demande.
        activite = Robolectric.buildActivity(MainActivity.class, intent).create();
        main = activite.get();
        service.create().startCommand(0, 1);
        activite.start().postCreate(null).resume().visible();
        idle();
    }

    Hote() {
        this(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** La page du player a fini de charger et envoie ce qu'elle envoie à son chargement. */
    void pagePlayerChargee() {
        WebView player = main.mesWebView.getWebViewPlayer();
        shadowOf(player).getWebViewClient().onPageFinished(player, shadowOf(player).getLastLoadedUrl());
        InterfaceWeb pont = (InterfaceWeb) shadowOf(player).getJavascriptInterface("ProgNatif");
        pont.Position_BtnPlay(400, 160, 80, 700, 100, 80);
        pont.Position_BtnVolume(400, 100, 200, 700, 200, 30);
        pont.Autorisation_OuvertureMenu("true");
        pont.Pub_Fin_Load();
        idle();
    }

    /** Le rendu de l'écran : une image toutes les 16 ms (le tiroir n'avance qu'au dessin). */
    void dessiner(int millisecondes) {
        View ecran = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888));
        for (int temps = 0; temps < millisecondes; temps += 16) {
            ecran.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** L'application lancée, la page du player chargée et la radio en lecture. */
    static Hote radioEnLecture() {
        Hote hote = new Hote();
        hote.pagePlayerChargee();
        attendre(hote.main::isMonPlayer_isPlay);
        return hote;
    }

    InterfaceWeb pont() {
        return (InterfaceWeb) shadowOf(main.mesWebView.getWebViewPlayer()).getJavascriptInterface("ProgNatif");
    }

    static String dernierJavascript(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Le dialogue "Erreur détectée" (quatre erreurs de lecture de suite) a été affiché. */
    static boolean erreurAffichee() {
        return ShadowAlertDialog.getShownDialogs().stream()
                .anyMatch(d -> "Erreur détectée".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())));
    }

    void fermer() {
        service.destroy();
        activite.pause().stop().destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fait tourner la boucle principale jusqu'à ce que la condition tienne (travail des autres fils compris). */
    static void attendre(BooleanSupplier condition) {
        long fin = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < fin) tourner(20);
        assertTrue("condition jamais remplie", condition.getAsBoolean());
    }

    /** Fait tourner la boucle principale pendant ce temps (travail des autres fils compris). */
    static void tourner(int millisecondes) {
        for (long fin = System.currentTimeMillis() + millisecondes; System.currentTimeMillis() < fin; ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    private static final String HD_DEFAUT = Constantes.STREAM_HD_DEFAUT, SD_DEFAUT = Constantes.STREAM_SD_DEFAUT;

    /** Le flux radio : le serveur de flux local (stubs/) ; les réglages du flux HD et SD pointent sur lui. */
    static ServeurFlux fluxLocal() throws IOException {
        ServeurFlux serveur = new ServeurFlux();
        Constantes.STREAM_HD_DEFAUT = serveur.url("/hd");
        Constantes.STREAM_SD_DEFAUT = serveur.url("/sd");
        return serveur;
    }

    /** Arrête le flux local (s'il y en a un) et rend aux réglages leurs valeurs par défaut. */
    static void fluxDefaut(ServeurFlux serveur) {
        if (serveur != null) serveur.arreter();
        Constantes.STREAM_HD_DEFAUT = HD_DEFAUT;
        Constantes.STREAM_SD_DEFAUT = SD_DEFAUT;
    }

    static String url(HttpServer serveur, String chemin) {
        return "http://127.0.0.1:" + serveur.getAddress().getPort() + chemin;
    }
}
