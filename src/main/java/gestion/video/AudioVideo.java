package gestion.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import calvanor.activities.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Plays one sound or video whose path comes from the Intent extras, shows a loading dialog until
 * it is ready, and closes itself when playback ends or Back is pressed.
 */
public class AudioVideo extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {

	//TODO Remplacer les occurences de "SonVideo" dans le nom des variables par ""
	final String TAG = "SonVideo";
	private VideoView 			myVideoView;
	private MediaController 	mediaControls;
	private FrameLayout 		frameImageDefaut;
	private ProgressDialog 		progressDialog;
	private int					position = 0;
	/**
	 * Only read in onPrepared when the resume position is non-zero, so the initial stop value
	 * matters only if a position comes back without a state.
	 */
	private int 				etatLecture = EtatSonVideo.getStop();
	final String TITRE_CHARGEMENT_SON_VIDEO = "";
	final String MESSAGE_CHARGEMENT_SON_VIDEO = "Chargement en cours ...";
	//Gestion du son et la video avec la meme activite
	static final String[] TAB_LIST_FICHIER_AUDIO = new String[] {".mp3"};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_video);

		// create a progress bar while the video file is loading
		// find the video view

		if (mediaControls == null) {
			mediaControls = new MediaController(AudioVideo.this);
		}

		frameImageDefaut = (FrameLayout) findViewById(R.id.placeholder);
		myVideoView = (VideoView) findViewById(R.id.video_view);

		progressDialog = new ProgressDialog(AudioVideo.this);
		progressDialog.setTitle(TITRE_CHARGEMENT_SON_VIDEO);
		progressDialog.setMessage(MESSAGE_CHARGEMENT_SON_VIDEO);
		// The user cannot dismiss the dialog. It closes only in onPrepared or onCompletion.
		progressDialog.setCancelable(false);
		progressDialog.show();

		try {

			myVideoView.setMediaController(mediaControls);
			myVideoView.setOnCompletionListener(AudioVideo.this);
			myVideoView.setOnPreparedListener(AudioVideo.this);
			myVideoView.setOnErrorListener(this);
			// A missing extras Bundle throws here, and the catch below absorbs it.
			LireSonAudio();

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}

		myVideoView.requestFocus();

	}


	/**
	 * Loads the path only if it is non-null and non-empty; otherwise it logs a warning and sets
	 * nothing. The path is also stored as the view tag for CacherImageDefaut.
	 */
	private void LireSonAudio() {
		Bundle extras        = getIntent().getExtras();
		String path          = extras.getString(getIdPathSonVideo());
		
		if (path != null) {
			if (!path.equals("")) {
				myVideoView.setVideoPath(path);
				myVideoView.setTag(path);				
			} else {
				Log.w(TAG, "L'url de la video ou du son est égale a \"\"");
			}
		} else {
			Log.w(TAG, "L'url de la video ou du son est null");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putInt(getIdPositionSeekbarSonVideo(), myVideoView.getCurrentPosition());

		if (myVideoView != null) {
			if (myVideoView.isPlaying()) {
				Log.i(TAG, "onSaveInstanceState VideoView en lecture");
				// Saved as play or pause, then read back in onRestoreInstanceState and applied in
				// onPrepared once the media is ready again.
				savedInstanceState.putInt(getIdEtatPlayerSonVideo(), EtatSonVideo.getPlay());
			} else {
				Log.i(TAG, "onSaveInstanceState VideoView en pause");
				savedInstanceState.putInt(getIdEtatPlayerSonVideo(), EtatSonVideo.getPause());
			}
		}
		myVideoView.pause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 for a missing key, which onPrepared treats as a fresh start.
		position = savedInstanceState.getInt(getIdPositionSeekbarSonVideo());
		myVideoView.seekTo(position); 
		int etat = savedInstanceState.getInt(getIdEtatPlayerSonVideo());
		Log.i(TAG, "onRestoreInstanceState VideoView en "+etat);
		etatLecture = etat;

	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume VideoView");
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (((keyCode == KeyEvent.KEYCODE_BACK))) {			
			//Fermer l'activite
			killMediaPlayer();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode,event);
		}
	}

	/**
	 * Shows the placeholder frame for audio extensions and hides it for everything else.
	 * "/x/a.mp3" gives ".mp3" (shown), "a.mp4" is hidden, "clip" gives "" (hidden), and ".MP3" is
	 * hidden because the match is case-sensitive.
	 */
	private void CacherImageDefaut()
	{
		Set<String> extensionsAudio = new HashSet<String>(Arrays.asList(TAB_LIST_FICHIER_AUDIO));
		
		if (myVideoView != null) {
			String path = (String) myVideoView.getTag();

			// An empty path leaves the frame's visibility unchanged.
			if (path.length() > 0) {
				int pos = path.lastIndexOf(".");
				// Sans extension, le fichier n'est pas considere comme audio
				String extension = pos >= 0 ? path.substring(pos) : "";

				Set<String> extensionAChercher = new HashSet<String>(Arrays.asList(extension));
				extensionAChercher.retainAll(extensionsAudio);

				if (extensionAChercher.size() > 0) {
					frameImageDefaut.setVisibility(View.VISIBLE);
				} else {
					frameImageDefaut.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Stops playback and detaches the path and tag so the view holds no source. Exceptions are
	 * printed and swallowed.
	 */
	private void killMediaPlayer() {

		try {

			if (myVideoView.isPlaying()) {
				myVideoView.stopPlayback();
			}

			//Reinitialiser le VideoView
			if (myVideoView.getTag() != null) {
				myVideoView.setTag(null);
			}

			if (myVideoView != null) {
				myVideoView.setVideoURI(null);				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			killMediaPlayer();

			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					// The dialog is still showing here only if preparation never finished.
					progressDialog.cancel();
					progressDialog.dismiss();
				}
			}
			if (mediaControls != null) {
				if (mediaControls.isShowing()) {
					mediaControls.hide();
				}
			}
			// End of playback, including after an error passed on by onError, closes the activity.
			finish();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Erreur non traitee ici : le lecteur appelle ensuite onCompletion
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		//Fermer le message de chargement
		progressDialog.dismiss();		

		// Restores the saved position before playback starts or stays paused.
		myVideoView.seekTo(position); 
		CacherImageDefaut();
		//GERER LE START LE PLAY L'ETAT DE PAUSE ICI
		if (position == 0) {
			// A position of 0 always autoplays, whatever state was saved.
			myVideoView.start();
		} else {

			Log.i(TAG, "onPrepared VideoView en "+etatLecture);
			if (etatLecture == EtatSonVideo.getPlay()) {
				Log.i(TAG, "onPrepared VideoView start");
				myVideoView.start();
			} else {
				// Any saved state other than play keeps the media paused at the restored position.
				myVideoView.pause();
				Log.i(TAG, "onPrepared VideoView etat "+etatLecture);
			}
		}
	}

	/**
	 * Clé de l'etat du lecteur dans le Bundle
	 * 
	 * @return La clé de l'etat du lecteur
	 */
	public static String getIdEtatPlayerSonVideo() {
		return "EtatPlayer";
	}

	/**
	 * Clé de l'image par defaut
	 * 
	 * @return La clé de l'image par defaut
	 */
	public static String getIdImageDefautSonVideo() {
		return "ImageDefSonVideo";
	}
	/**
	 * Clé du chemin du son ou de la video dans les extras de l'Intent
	 * 
	 * @return La clé du chemin du son ou de la video
	 */
	public static String getIdPathSonVideo() {
		return "PathSonVideo";
	}

	/**
	 * Clé de la position de lecture dans le Bundle
	 * 
	 * @return La clé de la position de lecture
	 */
	public static String getIdPositionSeekbarSonVideo() {
		return "PositionSeekBar";
	}
}
