/*
 * Groups the player service's state in one holder: registered client Messengers, the notification,
 * the player state number, the stream url and the ExoPlayer parts needed to build and play a
 * source. Getters and setters store values without any check. Each part starts null, so the
 * service must set the factories, selector and load control before anything reads them. running is
 * the only static field and is shared by the whole process; every other field belongs to one
 * instance.
 */
package gestion.playerAudio;

import android.app.Notification;
import android.os.Handler;
import android.os.Messenger;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;

/**
 * Etat du service player : clients, état du lecteur, url, éléments de l'ExoPlayer et notification.
 * Le drapeau running est statique : il répond sans instance du service.
 */
public class ConstantesService {
    /**
     * Actions of the intents that start and stop the service; the test host starts it with
     * START_SERVICE.
     */
    public static final String START_SERVICE = "gestion.playerAudio.action.START_SERVICE";
    public static final String STOP_SERVICE = "gestion.playerAudio.action.STOP_SERVICE";

    /**
     * Static, so getRunning answers even when no service instance exists, and every instance
     * writes to the same flag.
     */
    private static boolean running = false;

    // Clients enregistrés (message 1)
    ArrayList<Messenger> mClients = new ArrayList<Messenger>();
    /**
     * Package-private like mClients, so classes in gestion.playerAudio use it directly without a
     * getter.
     */
    Notification status;

    /**
     * Starts at 0; the service sets its values through setEtatPlayer and nothing here checks them.
     */
    private int etatPlayer = 0;
    private String urlOrigine = null;
    /**
     * Starts true while player is still null. Whoever builds or releases the ExoPlayer must update
     * it, since nothing here ties the flag to the player field.
     */
    private boolean playerRelease = true;
    private Handler mainHandler;
    private DefaultBandwidthMeter bandwidthMeterA;
    private AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory;
    private DefaultTrackSelector trackSelector;
    private DefaultLoadControl loadControl;
    private ExoPlayer player;
    private DefaultDataSourceFactory dataSourceFactory;
    private DefaultExtractorsFactory extractorsFactory;
    /**
     * Media source built for the stream once urlOrigine is known; setUrlOrigine only stores the
     * url and does not rebuild this source.
     */
    private ExtractorMediaSource soundSource;

    public static boolean getRunning() {
        return running;
    }

    public static void setRunning(boolean isRunning) {
        running = isRunning;
    }

    public int getEtatPlayer() {
        return etatPlayer;
    }

    public void setEtatPlayer(int etatPlayer) {
        this.etatPlayer = etatPlayer;
    }

    public String getUrlOrigine() {
        return urlOrigine;
    }

    public void setUrlOrigine(String urlOrigine) {
        this.urlOrigine = urlOrigine;
    }

    public boolean isPlayerRelease() {
        return playerRelease;
    }

    public void setPlayerRelease(boolean playerRelease) {
        this.playerRelease = playerRelease;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public DefaultBandwidthMeter getBandwidthMeterA() {
        return bandwidthMeterA;
    }

    public void setBandwidthMeterA(DefaultBandwidthMeter bandwidthMeterA) {
        this.bandwidthMeterA = bandwidthMeterA;
    }

    public AdaptiveVideoTrackSelection.Factory getVideoTrackSelectionFactory() {
        return videoTrackSelectionFactory;
    }

    public void setVideoTrackSelectionFactory(AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory) {
        this.videoTrackSelectionFactory = videoTrackSelectionFactory;
    }

    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    public void setTrackSelector(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public DefaultLoadControl getLoadControl() {
        return loadControl;
    }

    public void setLoadControl(DefaultLoadControl loadControl) {
        this.loadControl = loadControl;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(ExoPlayer player) {
        this.player = player;
    }

    public DefaultDataSourceFactory getDataSourceFactory() {
        return dataSourceFactory;
    }

    public void setDataSourceFactory(DefaultDataSourceFactory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public DefaultExtractorsFactory getExtractorsFactory() {
        return extractorsFactory;
    }

    public void setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }

    public ExtractorMediaSource getSoundSource() {
        return soundSource;
    }

    public void setSoundSource(ExtractorMediaSource soundSource) {
        this.soundSource = soundSource;
    }
}
