package calvanor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import gestion.playerAudio.ConstantesService;
import gestion.playerAudio.ServicePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Hote hote;

    @After
    public void fermer() {
        if (hote != null) hote.fermer();
    }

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
        permissions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hote.idle();
        assertEquals(0, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(4, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
    }
}
