/*
 * Robolectric tests of the AudioVideo and SonVideo player activities. The first test starts from
 * the host bridge: an "AUDIO" request pauses the radio and launches AudioVideo for result. It then
 * checks, around the prepared and completion callbacks, the loading dialog, the video path, the
 * placeholder image and the playback state, and that delivering the result resumes the radio. The
 * second test checks that the playback position and the play/pause state survive recreating the
 * activity. The helpers pass the media path under AudioVideo's extra key and look up views by id.
 */
package calvanor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;


import gestion.video.AudioVideo;
import gestion.video.SonVideo;

import serveurFlux.ServeurFlux;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private ServeurFlux flux;
    private Hote hote;

    @After
    public void fermer() {
        // The recreation test never assigns hote or flux, so the host is skipped and fluxDefaut
        // receives null.
        if (hote != null) hote.fermer();
        Hote.fluxDefaut(flux);
    }

    /**
     * setup() drives the activity through start-up, so the VideoView and the placeholder exist
     * before any findViewById.
     */
    private static ActivityController<? extends Activity> lecteur(Class<? extends Activity> classe, String chemin) {
        Intent intent = new Intent().putExtra(AudioVideo.getIdPathSonVideo(), chemin);
        return Robolectric.buildActivity(classe, intent).setup();
    }

    private static VideoView video(Activity activite) {
        return activite.findViewById(R.id.video_view);
    }

    /**
     * Fires by hand the prepared listener the activity registered on its VideoView, with a null
     * MediaPlayer, so the listener must not need its argument. Tests repeat it after every build
     * or recreate.
     */
    private static void prete(Activity activite) {
        shadowOf(video(activite)).getOnPreparedListener().onPrepared(null);
    }

    /**
     * The tests expect VISIBLE for the .mp3 path and INVISIBLE for the .mp4 path.
     */
    private static int imageDefaut(Activity activite) {
        return activite.findViewById(R.id.placeholder).getVisibility();
    }

    @Test
    public void fichierMedia() throws Exception {
        flux = Hote.fluxLocal();
        hote = Hote.radioEnLecture();

        hote.pont().Demande_GestionFluxAudioVideo("AUDIO", "/sdcard/Music/exemple.mp3");
        // The bridge request must stop the radio before the player is started.
        Hote.attendre(() -> !hote.main.isMonPlayer_isPlay());
        IntentForResult demande = shadowOf(hote.main).getNextStartedActivityForResult();
        // The same intent is fed back as this request's result at the end of the test.
        assertEquals(3, demande.requestCode);
        assertEquals(AudioVideo.class.getName(), demande.intent.getComponent().getClassName());

        AudioVideo audio = Robolectric.buildActivity(AudioVideo.class, demande.intent).setup().get();
        // A ProgressDialog shows while loading, and the prepared callback must dismiss it.
        Dialog chargement = ShadowDialog.getLatestDialog();
        assertTrue(chargement instanceof ProgressDialog && chargement.isShowing());
        assertEquals("/sdcard/Music/exemple.mp3", shadowOf(video(audio)).getVideoPath());
        prete(audio);
        assertFalse(chargement.isShowing());
        assertEquals(View.VISIBLE, imageDefaut(audio));
        assertEquals(ShadowVideoView.START, shadowOf(video(audio)).getCurrentVideoState());
        // Reaching the end of the media finishes the player.
        shadowOf(video(audio)).getOnCompletionListener().onCompletion(null);
        assertTrue(audio.isFinishing());

        Activity videoMp4 = lecteur(AudioVideo.class, "/sdcard/Movies/exemple.mp4").get();
        prete(videoMp4);
        assertEquals(View.INVISIBLE, imageDefaut(videoMp4));
        videoMp4.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(videoMp4.isFinishing());

        // Returning RESULT_OK for the original request must make the main activity play the radio
        // again.
        shadowOf(hote.main).receiveResult(demande.intent, Activity.RESULT_OK, null);
        Hote.attendre(hote.main::isMonPlayer_isPlay);

        Activity son = lecteur(SonVideo.class, "/sdcard/Music/exemple.mp3").get();
        assertEquals("/sdcard/Music/exemple.mp3", shadowOf(video(son)).getVideoPath());
        prete(son);
        assertEquals(ShadowVideoView.START, shadowOf(video(son)).getCurrentVideoState());
    }

    @Test
    public void mediaGardePositionEtEtatApresRecreation() {
        ActivityController<? extends Activity> controleur = lecteur(AudioVideo.class, "/sdcard/Movies/exemple.mp4");
        prete(controleur.get());
        // After seeking to 4200 ms, a recreate must restore 4200 once the new VideoView is
        // prepared, and keep playing.
        video(controleur.get()).seekTo(4200);

        controleur.recreate();
        // The shadow is taken before prepare so that the state set by the prepared callback is the
        // one read.
        ShadowVideoView lecture = shadowOf(video(controleur.get()));
        prete(controleur.get());
        assertEquals(4200, video(controleur.get()).getCurrentPosition());
        assertEquals(ShadowVideoView.START, lecture.getCurrentVideoState());

        // A pause before recreation must come back as PAUSE, not START.
        video(controleur.get()).pause();
        controleur.recreate();
        lecture = shadowOf(video(controleur.get()));
        prete(controleur.get());
        assertEquals(4200, video(controleur.get()).getCurrentPosition());
        assertEquals(ShadowVideoView.PAUSE, lecture.getCurrentVideoState());
    }
}
