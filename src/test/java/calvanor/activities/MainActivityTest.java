/*
 * Drives MainActivity through Hote with Robolectric and checks what the application does for each
 * request its web pages make through the ProgNatif bridge. Before each test the stream settings
 * point at a local server. After each test the host, when one was built, is closed and the
 * defaults come back, so tests share no running service or stream. Most checks read what the
 * activity left behind: the last url or javascript loaded in a WebView, the intents started or
 * stopped, the dialogs shown and the statistics log lines.
 */
package calvanor.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;


import gestion.playerAudio.ConstantesService;
import gestion.playerAudio.ServicePlayer;

import serveurFlux.ServeurFlux;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Null until a test builds a host, so fermer knows whether there is anything to close.
     */
    private Hote hote;
    private ServeurFlux flux;

    @After
    public void fermer() {
        if (hote != null) hote.fermer();
        // Runs even when no host was built; fluxDefaut also accepts a null server.
        Hote.fluxDefaut(flux);
    }

    @Before
    public void fluxLocal() throws Exception {
        flux = Hote.fluxLocal();
    }

    /**
     * Statistics are checked through log lines with the tag GESTION APP, keeping only the message
     * text.
     */
    private static List<String> statistiques() {
        return ShadowLog.getLogsForTag("GESTION APP").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Idling after the click runs whatever the button posted to the main looper before the caller
     * checks its effects.
     */
    private static void cliquer(AlertDialog dialogue, int bouton) {
        dialogue.getButton(bouton).performClick();
        Hote.idle();
    }

    private static String titre(AlertDialog dialogue) {
        return shadowOf(dialogue).getTitle().toString();
    }

    /**
     * Right after launch the loading page covers the player, and each WebView has loaded its asset
     * page. The service was started with START_SERVICE, is running and is bound once. The first
     * dialog shown explains the permissions.
     */
    @Test
    public void demarrage() {
        hote = new Hote();
        MainActivity main = hote.main;

        assertEquals(View.VISIBLE, main.linearLayoutChargement.getVisibility());
        assertEquals("file:///android_asset/html/player.html", Hote.dernierJavascript(main.mesWebView.getWebViewPlayer()));
        assertEquals("file:///android_asset/html/menu_gauche.html", Hote.dernierJavascript(main.mesWebView.getWebViewMenuGauche()));
        assertEquals("file:///android_asset/html/espace_tv.html", Hote.dernierJavascript(main.mesWebView.getWebViewInfos()));
        assertEquals("file:///android_asset/html/mention_legal.html", Hote.dernierJavascript(main.mesWebView.getWebViewMentionLegal()));
        assertNotNull(shadowOf(main.mesWebView.getWebViewMenuGauche()).getJavascriptInterface("ProgNatif"));
        assertEquals(main.linearLayoutPrincipal, main.mesWebView.getWebViewPlayer().getParent());

        Intent service = shadowOf(hote.app).getNextStartedService();
        assertEquals(ServicePlayer.class.getName(), service.getComponent().getClassName());
        assertEquals(ConstantesService.START_SERVICE, service.getAction());
        assertTrue(ServicePlayer.isRunning());
        assertEquals(1, shadowOf(hote.app).getBoundServiceConnections().size());

        AlertDialog permissions = (AlertDialog) ShadowAlertDialog.getShownDialogs().get(0);
        assertEquals("Autorisations demandées", shadowOf(permissions).getTitle());
        assertTrue(shadowOf(permissions).getMessage().toString().contains("pour couper le son lors de la réception d'un appel"));
        // The system request is made only after Continuer, with code 0, the value of
        // CODE_DEMANDE_PERMISSION, and with four permissions.
        permissions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hote.idle();
        assertEquals(0, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(4, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void aucuneConnexion() {
        // No active network, wifi and mobile disconnected, and wifi off, all set before Hote is
        // built, because the dialog is expected as soon as the application has started.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        hote = new Hote();

        AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Aucune connexion disponible", titre(dialogue));
        // The positive button turns wifi on.
        cliquer(dialogue, DialogInterface.BUTTON_POSITIVE);
        assertTrue(wifi.isWifiEnabled());

        // The dialog is shown again so that each other button can be tried once: negative opens
        // the data roaming settings, and neutral asks whether to quit.
        hote.main.AfficherMessageConnexion();
        Hote.idle();
        cliquer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(hote.main).getNextStartedActivity().getAction());

        hote.main.AfficherMessageConnexion();
        Hote.idle();
        cliquer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Souhaitez vous réellement quitter Calvanor ?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Once the player page has loaded and the radio plays, the loading page is hidden, and the
     * play button and volume bar sit in monLayoutElements at the position the page sent.
     */
    @Test
    public void pageChargee() {
        hote = Hote.radioEnLecture();
        MainActivity main = hote.main;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.INVISIBLE, main.linearLayoutChargement.getVisibility());
        assertEquals(main.monLayoutElements, main.img_playPause.getParent());
        assertEquals(View.VISIBLE, main.img_playPause.getVisibility());
        assertEquals(main.monLayoutElements, main.seekBar_Volume.getParent());
        assertEquals(View.VISIBLE, main.seekBar_Volume.getVisibility());
        // Position_BtnPlay(400, 160, 80, 700, 100, 80) : x et y suivent la hauteur, la taille la largeur.
        double ratioLargeur = main.linearLayoutPrincipal.getWidth() / 400.0, ratioHauteur = main.linearLayoutPrincipal.getHeight() / 700.0;
        // Example: with a layout of 800 by 1400 px both ratios are 2, so the button gets a left
        // margin of 320, a top margin of 200 and a width of 160.
        RelativeLayout.LayoutParams position = (RelativeLayout.LayoutParams) main.img_playPause.getLayoutParams();
        assertEquals((int) (160 * ratioHauteur), position.leftMargin);
        assertEquals((int) (100 * ratioHauteur), position.topMargin);
        assertEquals((int) (80 * ratioLargeur), position.width);

        // La page de chargement, cachée, est redemandée : elle revient par-dessus.
        main.ActionPageChargement(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.linearLayoutChargement.getVisibility());
        // Alpha 1 and no vertical offset show that the page is fully back in place, not only made
        // visible.
        assertEquals(1f, main.linearLayoutChargement.getAlpha(), 0f);
        assertEquals(0f, main.linearLayoutChargement.getTranslationY(), 0f);
    }

    @Test
    public void positionSurUnePageALaTailleDeLEcran() {
        hote = new Hote();
        hote.pagePlayerChargee();
        MainActivity main = hote.main;
        int largeur = main.linearLayoutPrincipal.getWidth(), hauteur = main.linearLayoutPrincipal.getHeight();
        // Guards the case where the ratio is fixed at 1, so the margins and width must equal the
        // values sent: 30, 40 and 80.
        assertTrue(largeur <= 350);
        // Page aux dimensions de l'écran : rapport fixe 1 jusqu'à 350 px de large.
        hote.pont().Position_BtnPlay(largeur, 30, 80, hauteur, 40, 80);
        Hote.idle();
        RelativeLayout.LayoutParams position = (RelativeLayout.LayoutParams) main.img_playPause.getLayoutParams();
        assertEquals(30, position.leftMargin);
        assertEquals(40, position.topMargin);
        assertEquals(80, position.width);
        assertEquals(main.monLayoutElements, main.img_playPause.getParent());
    }

    /**
     * Opening a rubrique hides the player layout and moves that rubrique's WebView into
     * linearLayoutRubriques. It also asks the page to refresh and logs a statistics line.
     */
    @Test
    public void pagesEtRetourArriere() {
        hote = new Hote();
        MainActivity main = hote.main;
        WebView espaceTv = main.mesWebView.getWebViewInfos();
        hote.pont().ouverture_WebViewSelect_Menu("ESPACETV", "");
        Hote.idle();
        assertEquals(View.VISIBLE, main.linearLayoutRubriques.getVisibility());
        assertEquals(View.INVISIBLE, main.linearLayoutPrincipal.getVisibility());
        assertEquals(main.linearLayoutRubriques, espaceTv.getParent());
        assertEquals("javascript:Natif_Emetteur_Maj_Actus();", Hote.dernierJavascript(espaceTv));
        assertTrue(statistiques().contains("GOOGLE ANALYTICS -> Page Espace TV"));

        hote.pont().ouverture_WebViewSelect_Menu("MENTIONS_LEGALES", "");
        Hote.idle();
        assertEquals(main.linearLayoutRubriques, main.mesWebView.getWebViewMentionLegal().getParent());
        assertEquals("javascript:Natif_Emetteur_Maj_MentionLegales()", Hote.dernierJavascript(main.mesWebView.getWebViewMentionLegal()));

        hote.pont().ouverture_WebViewSelect_Menu("ESPACETV", "");
        // Espace TV is reopened and its news page is moved on to 2 before the back key is tried.
        hote.pont().Increment_Page_Actus("2");
        Hote.idle();
        // A blank page is loaded first, so the next check proves that back sends the refresh call
        // again instead of leaving the rubrique.
        espaceTv.loadUrl("about:blank");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Hote.idle();
        assertEquals("javascript:Natif_Emetteur_Maj_Actus();", Hote.dernierJavascript(espaceTv));
        // The second back press leaves the rubrique: the player layout returns and its page is
        // refreshed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Hote.idle();
        assertEquals(View.VISIBLE, main.linearLayoutPrincipal.getVisibility());
        assertEquals("javascript:Natif_Emetteur_Maj_Player();", Hote.dernierJavascript(main.mesWebView.getWebViewPlayer()));

        // On the player, back asks before quitting. The negative button keeps the activity. The
        // positive one finishes it, logs the quit, stops ServicePlayer and releases its binding.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Hote.idle();
        cliquer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Hote.idle();
        cliquer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertTrue(statistiques().contains("GOOGLE ANALYTICS -> Application Quittée"));
        assertEquals(ServicePlayer.class.getName(), shadowOf(hote.app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, shadowOf(hote.app).getUnboundServiceConnections().size());
    }

    /**
     * The left drawer stays locked closed until the page allows it; the right drawer stays locked
     * here.
     */
    @Test
    public void menuLateral() {
        hote = new Hote();
        MainActivity main = hote.main;
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawer.getDrawerLockMode(main.menuGauche));
        hote.pont().Autorisation_OuvertureMenu("true");
        Hote.idle();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.drawer.getDrawerLockMode(main.menuGauche));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawer.getDrawerLockMode(main.menuDroit));

        hote.pont().OuvrirMenuPosition("G");
        // OuvrirMenuPosition("G") only starts the opening; a second of frames lets it finish
        // before isDrawerOpen is checked.
        hote.dessiner(1000);
        assertTrue(main.drawer.isDrawerOpen(main.menuGauche));
        assertTrue(statistiques().contains("GOOGLE ANALYTICS -> Ouverture du menu de gauche"));

        // Withdrawing the permission locks the left drawer closed again.
        hote.pont().Autorisation_OuvertureMenu("false");
        Hote.idle();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawer.getDrawerLockMode(main.menuGauche));
    }

    /**
     * Volume keys change STREAM_MUSIC and the volume bar follows. From max - 1, two presses of
     * volume up end at max, and at 0 volume down stays at 0.
     */
    @Test
    public void volume() {
        hote = new Hote();
        hote.pagePlayerChargee();
        MainActivity main = hote.main;
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(max, main.seekBar_Volume.getProgress());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, main.seekBar_Volume.getProgress());

        // The bar also drives the stream: progress 5 becomes stream volume 5, one bar step for
        // each volume step.
        main.seekBar_Volume.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * An empty link opens nothing. A real one opens with ACTION_VIEW and stops the radio, which
     * ends neither playing nor waiting.
     */
    @Test
    public void lienWeb() {
        hote = Hote.radioEnLecture();
        MainActivity main = hote.main;
        hote.pont().Demande_ouvertureLienWeb("", "YOUTUBE");
        assertNull(shadowOf(main).getNextStartedActivity());

        hote.pont().Demande_ouvertureLienWeb("https://www.example.com/video", "YOUTUBE");
        Intent navigateur = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigateur.getAction());
        assertEquals("https://www.example.com/video", navigateur.getDataString());
        Hote.attendre(() -> !main.isMonPlayer_isPlay() && !main.isMonPlayer_isWaiting());

        // Au retour, les éléments reviennent à leur place.
        main.monLayoutElements.removeView(main.img_playPause);
        // The play button was taken out by hand above, so only the handling of this result can put
        // it back.
        shadowOf(main).receiveResult(navigateur, Activity.RESULT_OK, null);
        Hote.idle();
        assertEquals(main.monLayoutElements, main.img_playPause.getParent());
    }

    /**
     * An empty message opens nothing. Otherwise an ACTION_SEND intent carries the address in an
     * array, along with the subject and the body.
     */
    @Test
    public void email() {
        hote = new Hote();
        hote.pont().Demande_Envoi_Email("contact@example.com", "Sujet", "");
        assertNull(shadowOf(hote.main).getNextStartedActivity());
        hote.pont().Demande_Envoi_Email("contact@example.com", "Sujet", "Bonjour");
        Intent mail = shadowOf(hote.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"contact@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Sujet", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is trimmed before comparing, so any whitespace added around it does not matter.
        assertEquals("Bonjour", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
    }

    @Test
    public void appelOuSms() {
        hote = new Hote();
        // With CALL_PHONE granted, the number is called directly with ACTION_CALL instead of
        // opening the dialer.
        shadowOf(hote.app).grantPermissions(Manifest.permission.CALL_PHONE);
        hote.pont().Passer_Appel_ou_Sms("0000000000", "TEL");
        Intent appel = shadowOf(hote.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, appel.getAction());
        assertEquals("tel:0000000000", appel.getDataString());
        // SMS opens the messaging app on smsto: with the same number.
        hote.pont().Passer_Appel_ou_Sms("0000000000", "SMS");
        Intent sms = shadowOf(hote.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:0000000000", sms.getDataString());
    }

    /**
     * The date picker opens on today, and the chosen date goes back to the player page as
     * day/month/year.
     */
    @Test
    public void dateEtHeure() {
        hote = new Hote();
        WebView player = hote.main.mesWebView.getWebViewPlayer();
        Calendar maintenant = Calendar.getInstance();
        hote.pont().DemandeCalendrier_Historique();
        DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(maintenant.get(Calendar.YEAR), date.getDatePicker().getYear());
        assertEquals(maintenant.get(Calendar.DAY_OF_MONTH), date.getDatePicker().getDayOfMonth());
        // Months count from 0, so month 2 reaches the page as 03, and day 5 as 05.
        date.updateDate(2026, 2, 5);
        cliquer(date, DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:Natif_Emetteur_Recuperation_JourCalendrier('05/03/2026');", Hote.dernierJavascript(player));

        hote.pont().DemandeHeur_Historique();
        TimePickerDialog heure = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Hour and minute are padded to two digits, so 9 and 5 become 09:05.
        heure.updateTime(9, 5);
        cliquer(heure, DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:Natif_Emetteur_Recuperation_HeurCalendrier('09:05');", Hote.dernierJavascript(player));
    }

    /**
     * A second showConfirm while a dialog is open shows nothing: the count grows by one only, and
     * the dialog kept is the first one, titled Titre.
     */
    @Test
    public void message() {
        hote = new Hote();
        WebView player = hote.main.mesWebView.getWebViewPlayer();
        int avant = ShadowAlertDialog.getShownDialogs().size();
        hote.pont().showConfirm("Titre", "Corps", "messageOk", "messageFerme");
        hote.pont().showConfirm("Autre", "Corps", "messageOk", "messageFerme");
        Hote.idle();
        assertEquals(avant + 1, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Titre", titre(dialogue));
        cliquer(dialogue, DialogInterface.BUTTON_POSITIVE);
        // Each button runs the javascript function named for it on the player page, called with
        // empty parentheses.
        assertEquals("javascript:messageOk()", Hote.dernierJavascript(player));

        // An empty name for the confirm function hides the positive button, leaving only the close
        // action.
        hote.pont().showConfirm("Autre", "Corps", "", "messageFerme");
        Hote.idle();
        dialogue = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Autre", titre(dialogue));
        assertEquals(View.GONE, dialogue.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        cliquer(dialogue, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("javascript:messageFerme()", Hote.dernierJavascript(player));
    }

    /**
     * One Statistiques call logs the same label twice, once under each analytics prefix.
     */
    @Test
    public void statistique() {
        hote = new Hote();
        hote.pont().Statistiques("Bouton statistique");
        assertTrue(statistiques().contains("GOOGLE ANALYTICS -> Bouton statistique"));
        assertTrue(statistiques().contains("FIREBASE ANALYTICS -> Bouton statistique"));
    }

    /**
     * Subscribing and unsubscribing report back through the callback the page names, with a
     * message ending in the result, here true.
     */
    @Test
    public void topicsPush() {
        hote = new Hote();
        WebView player = hote.main.mesWebView.getWebViewPlayer();
        hote.pont().ActionPushTopic(true, "actus", "retourTopic");
        Hote.idle();
        assertEquals("javascript:retourTopic('Abonnement au topic actus -> true')", Hote.dernierJavascript(player));
        hote.pont().ActionPushTopic(false, "actus", "retourTopic");
        Hote.idle();
        assertEquals("javascript:retourTopic('Désabonnement au topic actus -> true')", Hote.dernierJavascript(player));
    }
}
