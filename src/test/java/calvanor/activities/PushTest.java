/*
 * Robolectric tests of push handling. A message given to PushService as intent extras must produce
 * a notification whose content intent opens MainActivity with the data. It must also produce a
 * Natif_PushReceived javascript call in the focused WebView and an alert dialog with the title and
 * body. Launching with FIREBASE-origin extras goes through PushManager.InspectionIntentExtra to
 * the registered listener. Each test takes a local stream server from Hote before it runs and
 * hands it back afterwards.
 */
package calvanor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;


import gestion.push.DataPush;
import gestion.push.PushIdService;
import gestion.push.PushListener;
import gestion.push.PushManager;
import gestion.push.PushService;

import com.google.firebase.iid.FirebaseInstanceId;

import serveurFlux.ServeurFlux;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Every expected javascript call ends with this suffix, so the assertions compare the full
     * string.
     */
    private static final String FIN = ");/*Ecrit dans le java*/";
    private ServeurFlux flux;
    private Hote hote;

    @Before
    public void fluxLocal() throws Exception {
        flux = Hote.fluxLocal();
    }

    @After
    public void fermer() {
        if (hote != null) hote.fermer();
        Hote.fluxDefaut(flux);
    }

    /**
     * Arguments alternate key and value, so ("a","1","b","2") gives two extras. An odd count
     * throws at clesValeurs[i + 1]. Each call builds a new service instance, then idles so posted
     * work reaches the page.
     */
    private void recevoir(String... clesValeurs) {
        Intent message = new Intent(hote.app, PushService.class);
        for (int i = 0; i < clesValeurs.length; i += 2) message.putExtra(clesValeurs[i], clesValeurs[i + 1]);
        Robolectric.buildService(PushService.class, message).create().startCommand(0, 1);
        Hote.idle();
    }

    private String javascriptPage() {
        return Hote.dernierJavascript(hote.main.mesWebView.getWebViewFocus());
    }

    private static void assertMessage(String titre, String corps) {
        AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogue.isShowing());
        assertEquals(titre, shadowOf(dialogue).getTitle());
        assertEquals(corps, shadowOf(dialogue).getMessage());
    }

    @Test
    public void pushRecu() {
        hote = new Hote();
        hote.pagePlayerChargee();
        // "notification_title" and "notification_body" become the title and body. "from" must not
        // reach the page data: only lien appears in the expected array.
        recevoir("notification_title", "Concert", "notification_body", "Ce soir", "from", "/topics/all", "lien", "http://x");

        NotificationManager notifications = hote.app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Concert", notification.extras.getString(Notification.EXTRA_TITLE));
        // The pending intent's saved intent must target MainActivity and carry the push data.
        Intent ouverture = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), ouverture.getComponent().getClassName());
        assertEquals("http://x", ouverture.getStringExtra("lien"));

        // Title and body are quoted, followed by a JSON array with one key/value object per
        // remaining extra.
        assertEquals("javascript:Natif_PushReceived('Concert','Ce soir', [{\"key\":\"lien\", \"value\":\"http://x\"}]" + FIN,
                javascriptPage());
        assertMessage("Concert", "Ce soir");

        // Un second push avant que le premier soit ouvert : sa notification ouvre l'app sur ses données.
        recevoir("notification_title", "Match", "notification_body", "Demain", "lien", "http://y");
        notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("http://y", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("lien"));
    }

    @Test
    public void jetonRenouvele() {
        hote = new Hote();
        // Le système crée sa propre instance du service quand le jeton change.
        Robolectric.buildService(PushIdService.class).create().startCommand(0, 1);
        // The renewed token must be logged under the MainActivity tag, prefixed with "Nouveau
        // token push : ".
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.equals("Nouveau token push : "
                + FirebaseInstanceId.getInstance().getToken())));
    }

    @Test
    public void ouvertureDepuisPush() {
        // Mimics the launcher intent produced by tapping a push notification.
        hote = new Hote(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("_PROVENANCE", "FIREBASE").putExtra("_Titre", "Concert")
                .putExtra("_Description", "Ce soir").putExtra("lien", "http://x"));
        hote.pagePlayerChargee();
        // The call arrives asynchronously. The array may hold other entries, so only its start and
        // the lien entry are checked.
        Hote.attendre(() -> javascriptPage().startsWith("javascript:Natif_PushReceived"));

        String appel = javascriptPage();
        assertTrue(appel, appel.startsWith("javascript:Natif_PushReceived('Concert','Ce soir', [{"));
        assertTrue(appel, appel.contains("{\"key\":\"lien\", \"value\":\"http://x\"}"));
        assertMessage("Concert", "Ce soir");
    }

    @Test
    public void ouvertureSansPushRienAfficher() throws Exception {
        hote = new Hote();
        hote.pagePlayerChargee();
        // Le minuteur du push finirait en 1,5 s.
        Hote.tourner(2500);

        // With no push, the last load stays the player page and the latest dialog is the
        // permissions one.
        assertEquals("file:///android_asset/html/player.html", javascriptPage());
        AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Autorisations demandées", shadowOf(dialogue).getTitle());
    }

    @Test
    public void formatPushEchappementEtDonnees() {
        hote = new Hote();
        hote.pagePlayerChargee();

        // Worked escape: ' becomes \', " becomes \", a backslash is doubled and a newline becomes
        // \n, in values as well as in the title and body.
        recevoir("notification_title", "L'été \"chaud\"", "notification_body", "a\\b\nc", "k", "v'1");
        assertEquals("javascript:Natif_PushReceived('L\\'été \\\"chaud\\\"','a\\\\b\\nc', [{\"key\":\"k\", \"value\":\"v\\'1\"}]" + FIN,
                javascriptPage());

        // With no extra keys the data array is empty.
        recevoir("notification_title", "T", "notification_body", "C");
        assertEquals("javascript:Natif_PushReceived('T','C', []" + FIN, javascriptPage());

        // Entries keep the order a then b, separated by a bare comma.
        recevoir("notification_title", "T", "notification_body", "C", "a", "1", "b", "2");
        assertEquals("javascript:Natif_PushReceived('T','C', [{\"key\":\"a\", \"value\":\"1\"},{\"key\":\"b\", \"value\":\"2\"}]" + FIN,
                javascriptPage());
    }

    @Test
    public void inspectionIntentPush() {
        // A plain Activity is built but never created; it only supplies getIntent/setIntent.
        // PushManager is a shared singleton, so the activity and listener set here replace any
        // earlier ones.
        Activity activite = Robolectric.buildActivity(Activity.class).get();
        List<DataPush> ouverts = new ArrayList<>();
        PushManager push = PushManager.getInstance();
        push.setActivity(activite);
        push.setListener(new PushListener() {
            public void onMessagereceved(DataPush dataPush) {}
            public void onNotificationOpen(DataPush dataPush) { ouverts.add(dataPush); }
            public void onTokenChanged(String token) {}
        });

        // A non-FIREBASE origin triggers no callback and leaves the extras untouched.
        activite.setIntent(new Intent().putExtra("_PROVENANCE", "AUTRE").putExtra("_Description", "Ce soir"));
        push.InspectionIntentExtra();
        assertTrue(ouverts.isEmpty());
        assertEquals("AUTRE", activite.getIntent().getStringExtra("_PROVENANCE"));

        // An empty description is ignored even with the FIREBASE origin.
        activite.setIntent(new Intent().putExtra("_PROVENANCE", "FIREBASE").putExtra("_Description", ""));
        push.InspectionIntentExtra();
        assertTrue(ouverts.isEmpty());

        activite.setIntent(new Intent().putExtra("_PROVENANCE", "FIREBASE").putExtra("_Titre", "Concert")
                .putExtra("_Description", "Ce soir").putExtra("lien", "http://x"));
        push.InspectionIntentExtra();
        // The second call must not fire again: the first one removes _PROVENANCE, as the last
        // assertion shows.
        push.InspectionIntentExtra();
        assertEquals(1, ouverts.size());
        assertEquals("Concert", ouverts.get(0).getTitre());
        assertEquals("Ce soir", ouverts.get(0).getCorps());
        // Extras other than _PROVENANCE, _Titre and _Description land in getDatas.
        assertEquals("http://x", ouverts.get(0).getDatas().get("lien"));
        assertNull(activite.getIntent().getStringExtra("_PROVENANCE"));
    }
}
