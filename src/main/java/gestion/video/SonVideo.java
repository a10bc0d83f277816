package gestion.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import calvanor.activities.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Same player as AudioVideo, but it shows a loading TextView instead of a dialog and registers no
 * error listener.
 */
public class SonVideo extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	//TODO Remplacer les occurences de "SonVideo" dans le nom des variables par ""
	final String TAG = "SonVideo";
	private VideoView myVideoView;
	private MediaController mediaControls;
	private FrameLayout frameImageDefaut;
	private TextView textLoading;
	private int position = 0;
	private int etatLecture = EtatSonVideo.getStop();
	final String MESSAGE_CHARGEMENT_SON_VIDEO = "Chargement en cours ...";
	//Gestion du son et la video avec la meme activite
	static final String[] TAB_LIST_FICHIER_AUDIO = new String[] {".mp3"};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.son_video);

		if (mediaControls == null) {
			mediaControls = new MediaController(SonVideo.this);
		}

		frameImageDefaut = (FrameLayout) findViewById(R.id.placeholder);
		textLoading = (TextView) findViewById(R.id.TextView);
		textLoading.setText(MESSAGE_CHARGEMENT_SON_VIDEO);
		myVideoView = (VideoView) findViewById(R.id.video_view);

		try {
			myVideoView.setMediaController(mediaControls);
			myVideoView.setOnCompletionListener(SonVideo.this);
			myVideoView.setOnPreparedListener(this);

			LireSonAudio();

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}

		myVideoView.requestFocus();
	}


	private void LireSonAudio() {
		Bundle extras        = getIntent().getExtras();
		// If getExtras() returns null, this throws, and the try in onCreate catches it.
		String path          = extras.getString(getIdPathSonVideo());
		
		if (path != null) {
			if (!path.equals("")) {
				myVideoView.setVideoPath(path);
				// The tag keeps the path so CacherImageDefaut can read its extension after
				// preparation.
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
				// The play or pause code saved here is reapplied in onPrepared after a restore.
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

			// A missing key gives 0, which makes onPrepared start playback from the beginning.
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
	 * Placeholder visible only for ".mp3" (case-sensitive). "song.mp3" is shown, "film.mp4" is
	 * hidden, and a path with no dot yields "" and is hidden. An empty path changes nothing.
	 */
	private void CacherImageDefaut()
	{
		Set<String> extensionsAudio = new HashSet<String>(Arrays.asList(TAB_LIST_FICHIER_AUDIO));
		
		if (myVideoView != null) {
			String path = (String) myVideoView.getTag();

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
	 * Stops playback, then clears path and tag only if a path was loaded. Exceptions are printed
	 * and swallowed.
	 */
	private void killMediaPlayer() {

		try {
			if (myVideoView.isPlaying()) {
				myVideoView.stopPlayback();
			}
			
			//Reinitialiser le VideoView
			if (myVideoView.getTag() != null) {
				myVideoView.setVideoURI(null);
				myVideoView.setTag(null);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			killMediaPlayer();
			// Any completed playback closes the activity.
			finish();	
		} catch (Exception e) {
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// Seeks to the restored position, which is 0 on a fresh start, before choosing between
		// start and pause.
		myVideoView.seekTo(position); 
		CacherImageDefaut();
		//GERER LE START LE PLAY L'ETAT DE PAUSE ICI
		if (position == 0) {
			// A position of 0 always autoplays, ignoring the saved state.
			myVideoView.start();
		} else {

			Log.i(TAG, "onPrepared VideoView en "+etatLecture);
			if (etatLecture == EtatSonVideo.getPlay()) {
				Log.i(TAG, "onPrepared VideoView start");
				myVideoView.start();
			} else {
				// Pause, stop or any unknown state leaves the media paused at the restored
				// position.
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
