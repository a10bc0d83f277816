package calvanor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Message;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import gestion.analyseUrl.AnalyseFlux;
import gestion.analyseUrl.interfaceAnalyseUrl;
import gestion.playerAudio.ConstantesNotificationPlayer;
import gestion.playerAudio.EtatMonPlayer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    private Hote hote;
    private HttpServer serveur;
    private String hd, sd;
    /** Code HTTP par chemin (200 sinon), chemins ouverts par le lecteur, chemins contrôlés par AnalyseFlux. */
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    private final List<String> lectures = new CopyOnWriteArrayList<>();
    private final List<String> controles = new CopyOnWriteArrayList<>();
    /** Le serveur retient ses réponses tant qu'elle n'est pas levée (le lecteur reste en attente). */
    private volatile CountDownLatch retenue = new CountDownLatch(0);

    @Before
    public void demarrer() throws Exception {
        serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serveur.createContext("/", echange -> {
            String chemin = echange.getRequestURI().getPath();
            boolean lecteur = String.valueOf(echange.getRequestHeaders().getFirst("User-Agent")).startsWith("ServicePlayer");
            (lecteur ? lectures : controles).add(chemin);
            try {
                retenue.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            byte[] corps = "ID3 flux".getBytes("UTF-8");
            echange.sendResponseHeaders(codes.getOrDefault(chemin, 200), corps.length);
            try (OutputStream sortie = echange.getResponseBody()) {
                sortie.write(corps);
            }
        });
        serveur.start();
        hd = Constantes.STREAM_HD_DEFAUT = Hote.url(serveur, "/hd");
        sd = Constantes.STREAM_SD_DEFAUT = Hote.url(serveur, "/sd");
    }

    @After
    public void fermer() {
        if (hote != null) {
            hote.fermer();
            Hote.idle(); // le service reçoit la déliaison et libère le lecteur
        }
        serveur.stop(0);
        Hote.fluxDefaut(null);
        ConstantesNotificationPlayer.setShowNotification(false);
        EtatMonPlayer.setPlayAutomatiqueMusic(false);
    }

    private ImageView bouton() {
        return hote.activite.get().img_playPause;
    }

    private boolean bouton(int image) {
        return bouton().getVisibility() == View.VISIBLE && shadowOf(bouton().getDrawable()).getCreatedFromResId() == image;
    }

    /** Le premier chargement du flux est fini : le lecteur est prêt, en pause. */
    private void fluxCharge() {
        Hote.attendre(() -> !lectures.isEmpty() && bouton(R.drawable.play_mobile));
    }

    /** Le réseau actif devient le Wi-Fi, connecté ou non (aucun réseau pour null), et le système l'annonce. */
    private static void reseau(Boolean wifiConnecte) {
        NetworkInfo actif = wifiConnecte == null ? null : ShadowNetworkInfo.newInstance(wifiConnecte ? DetailedState.CONNECTED
                : DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifiConnecte ? State.CONNECTED : State.DISCONNECTED);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(actif);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void radioLectureEtPause() {
        hote = new Hote();
        hote.pagePlayerChargee();
        Hote.attendre(() -> bouton(R.drawable.pause_mobile)); // lancée par le minuteur de la page
        assertTrue(controles.containsAll(List.of("/hd", "/sd")));
        assertTrue(lectures.stream().allMatch("/hd"::equals)); // connexion mobile valide : HD
        bouton().performClick();
        Hote.attendre(() -> bouton(R.drawable.play_mobile));
        bouton().performClick();
        Hote.attendre(() -> bouton(R.drawable.pause_mobile));
    }

    @Test
    public void radioErreursRecurrentes() {
        codes.putAll(Map.of("/hd", 500, "/sd", 500));
        hote = new Hote();
        Hote.attendre(Hote::erreurAffichee);
        // Aucune URL valide : rien ne change, le lecteur garde l'URL HD.
        assertTrue(lectures.stream().allMatch("/hd"::equals));
        // Après la quatrième erreur, le service ne relance plus le flux.
        Hote.tourner(500);
        assertEquals(4, lectures.size());
    }

    @Test
    public void serviceDetruitPendantLeChargement() {
        hote = new Hote();
        fluxCharge();
        retenue = new CountDownLatch(1);
        bouton().performClick();
        Hote.idle();
        hote.service.destroy();
        retenue.countDown();
        // Le lecteur est libéré : le chargement en cours ne rapporte plus rien.
        Hote.tourner(500);
        assertFalse(bouton(R.drawable.pause_mobile));
    }

    @Test
    public void activiteRecreee() {
        hote = new Hote();
        fluxCharge();
        // L'ancienne activité se ferme (le lecteur est arrêté) pendant que le service tourne encore.
        hote.activite.recreate();
        Hote.attendre(() -> bouton(R.drawable.play_mobile));
    }

    @Test
    public void fluxDeLaPage() {
        hote = new Hote();
        fluxCharge();
        hote.pont().Fluxs_Musique(Hote.url(serveur, "/hd2"), Hote.url(serveur, "/sd2"));
        Hote.attendre(() -> controles.containsAll(List.of("/hd2", "/sd2")));
        Hote.tourner(300); // le contrôle des URL de la page a rendu son résultat
        bouton().performClick();
        Hote.attendre(() -> litEncore("/hd2"));
        reseau(false);
        Hote.attendre(() -> litEncore("/sd2"));
    }

    /** Le système livre au service l'intent du bouton touché dans la notification du premier plan. */
    private void toucherNotification(int id) {
        while (shadowOf(hote.app).getNextStartedService() != null) ;
        notification().findViewById(id).performClick();
        hote.service.withIntent(shadowOf(hote.app).getNextStartedService()).startCommand(0, 2);
        Hote.idle();
    }

    private View notification() {
        return shadowOf(hote.service.get()).getLastForegroundNotification().contentView.apply(hote.app, null);
    }

    /** La notification montre le bouton avec cette image, ou la roue d'attente à sa place (0). */
    private boolean notificationBouton(int image) {
        View vue = notification();
        ImageView bouton = vue.findViewById(R.id.status_bar_play);
        return vue.findViewById(R.id.progressBar_waiting).getVisibility() == (image == 0 ? View.VISIBLE : View.GONE)
                && (image == 0 ? bouton.getVisibility() == View.GONE : shadowOf(bouton.getDrawable()).getCreatedFromResId() == image);
    }

    @Test
    public void notificationPlayer() {
        hote = new Hote();
        fluxCharge();
        hote.main.player.showNotificationMusic(true);
        retenue = new CountDownLatch(1);
        bouton().performClick();
        Hote.idle();
        assertTrue(notificationBouton(0));
        retenue.countDown();
        Hote.attendre(() -> bouton(R.drawable.pause_mobile) && notificationBouton(R.drawable.pause_mobile));

        toucherNotification(R.id.status_bar_play);
        Hote.attendre(() -> bouton(R.drawable.play_mobile) && notificationBouton(R.drawable.play_mobile));

        toucherNotification(R.id.notification);
        Intent ouverture = shadowOf(hote.main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), ouverture.getComponent().getClassName());
        assertTrue((ouverture.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        toucherNotification(R.id.status_bar_collapse);
        assertTrue(hote.main.isFinishing());
    }

    @Test
    public void appelTelephonique() {
        hote = new Hote();
        hote.pagePlayerChargee();
        Hote.attendre(() -> bouton(R.drawable.pause_mobile));
        appel(TelephonyManager.EXTRA_STATE_RINGING);
        Hote.attendre(() -> bouton(R.drawable.play_mobile));
        appel(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(bouton(R.drawable.play_mobile));
        appel(TelephonyManager.EXTRA_STATE_IDLE);
        Hote.attendre(() -> bouton(R.drawable.pause_mobile));
        // En pause avant l'appel : elle y reste après.
        bouton().performClick();
        Hote.attendre(() -> bouton(R.drawable.play_mobile));
        appel(TelephonyManager.EXTRA_STATE_RINGING);
        appel(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(bouton(R.drawable.play_mobile));
    }

    private void appel(String etat) {
        hote.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, etat));
        Hote.idle();
    }

    @Test
    public void changementConnexion() {
        hote = new Hote();
        hote.pagePlayerChargee();
        Hote.attendre(() -> bouton(R.drawable.pause_mobile));
        assertTrue(lectures.stream().allMatch("/hd"::equals));
        reseau(false); // Wi-Fi non connecté : SD
        Hote.attendre(() -> litEncore("/sd"));
        reseau(true); // Wi-Fi connecté : HD
        Hote.attendre(() -> litEncore("/hd"));
        reseau(null); // aucun réseau actif : SD
        Hote.attendre(() -> litEncore("/sd"));
    }

    /** Le lecteur a rechargé ce flux et la lecture a repris. */
    private boolean litEncore(String chemin) {
        return chemin.equals(lectures.get(lectures.size() - 1)) && bouton(R.drawable.pause_mobile);
    }

    /** Envoie au client du service (monPlayer) un code d'état, comme le fait ServicePlayer. */
    private void etat(int code) throws Exception {
        ((Messenger) ReflectionHelpers.getField(hote.main.player, "mMessenger")).send(Message.obtain(null, 3, code, 0));
        Hote.idle();
    }

    /** Après le code, le bouton montre cette image (0 : il est caché). */
    private void etat(int code, int image) throws Exception {
        etat(code);
        assertTrue("code " + code, image == 0 ? bouton().getVisibility() == View.INVISIBLE : bouton(image));
    }

    @Test
    public void etatsDuPlayer() throws Exception {
        hote = new Hote();
        fluxCharge();
        // Quatre erreurs de suite affichent le message ; un succès entre elles remet le compte à zéro.
        for (int code : new int[]{5, 4, 5, 4, 5, 1, 5, 4, 5, 4, 5}) etat(code);
        assertFalse(Hote.erreurAffichee());
        etat(5);
        assertTrue(Hote.erreurAffichee());
        etat(7, R.drawable.play_mobile);
        etat(4, 0);
        etat(1, R.drawable.pause_mobile);
        etat(2, R.drawable.play_mobile);
        etat(3, 0);
        // Sans téléphonie, l'appareil est une tablette : images tablette.
        shadowOf(hote.main.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        etat(1, R.drawable.pause_tablette);
        etat(2, R.drawable.play_tablette);
    }

    @Test
    public void analyseFlux() {
        List<String> retours = new CopyOnWriteArrayList<>();
        AnalyseFlux analyse = new AnalyseFlux();
        analyse.setListener(new interfaceAnalyseUrl() {
            public void changeOrNewUrl(String urlHD, String urlSD) {
                retours.add(urlHD + " " + urlSD);
            }
            public void ConnexionInternetUrlsNonValide() {
                retours.add("non valides");
            }
        });
        codes.put("/hd", 500);
        String hd2 = Hote.url(serveur, "/hd2"), sd2 = Hote.url(serveur, "/sd2");
        codes.putAll(Map.of("/hd2", 500, "/sd2", 404));
        // Le second contrôle part pendant le premier : chacun rend son résultat.
        retenue = new CountDownLatch(1);
        analyse.ConnexionInternet_TestUrl(hd, sd);
        analyse.ConnexionInternet_TestUrl(hd2, sd2);
        retenue.countDown();
        Hote.attendre(() -> retours.size() == 2);
        assertEquals(hd + " " + sd, retours.get(0));
        assertEquals(sd + sd, analyse.getUrl(hd) + analyse.getUrl(sd)); // HD non valide : les deux sont SD
        assertEquals("non valides", retours.get(1));
        assertEquals(hd2 + sd2, analyse.getUrl(hd2) + analyse.getUrl(sd2)); // rien ne change
    }
}
