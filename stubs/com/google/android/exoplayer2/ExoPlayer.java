/*
 * Stand-in for ExoPlayer r2.1's player (com.google.android.exoplayer2), whose served versions lack
 * these members; no audio is output. prepare() opens the source's URL on a background thread and
 * reports BUFFERING, then READY or an error (state IDLE). Callbacks come on the creating thread's
 * Looper and never after release().
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The library's ExoPlayer is an interface, which newSimpleInstance implements with
 * SimpleExoPlayer; here it is a concrete class, and it never reaches STATE_ENDED.
 */
public class ExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    /**
     * Of these callbacks this stub only ever calls onPlayerStateChanged and onPlayerError, while
     * the library's player also reports timeline, track and loading changes.
     */
    public interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest);
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
        void onLoadingChanged(boolean isLoading);
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onPlayerError(ExoPlaybackException error);
        void onPositionDiscontinuity();
    }

    private static final int TIMEOUT_MS = 10000;

    private final Handler handler;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();
    private volatile boolean released;
    private volatile Object currentLoad;
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    ExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(EventListener listener) {
        if (!released) {
            listeners.add(listener);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean flag) {
        playWhenReady = flag;
        // Listeners hear of the flag here only in READY, and even when it is unchanged, whereas
        // the library's player notifies on any change whatever the state.
        if (state == STATE_READY) {
            postState(flag, STATE_READY);
        }
    }

    public void prepare(ExtractorMediaSource source) {
        final String url = source.getUri().toString();
        final String userAgent = source.getDataSourceFactory().getUserAgent();
        final Object load = new Object();
        currentLoad = load;
        state = STATE_BUFFERING;
        postState(playWhenReady, STATE_BUFFERING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Exception failure = open(url, userAgent);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released || currentLoad != load) {
                            return;
                        }
                        currentLoad = null;
                        if (failure == null) {
                            state = STATE_READY;
                            for (EventListener listener : listeners) {
                                listener.onPlayerStateChanged(playWhenReady, STATE_READY);
                            }
                        } else {
                            state = STATE_IDLE;
                            for (EventListener listener : listeners) {
                                listener.onPlayerError(new ExoPlaybackException(failure));
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public void stop() {
        currentLoad = null;
        state = STATE_IDLE;
        postState(playWhenReady, STATE_IDLE);
    }

    public void release() {
        currentLoad = null;
        released = true;
        listeners.clear();
    }

    private void postState(final boolean flag, final int newState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    for (EventListener listener : listeners) {
                        listener.onPlayerStateChanged(flag, newState);
                    }
                }
            }
        });
    }

    /* Opens the URL and reads one byte; returns the failure, or null when the body flows. */
    private static Exception open(String url, String userAgent) {
        try {
            URLConnection connection = new URL(url).openConnection();
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.connect();
            try {
                if (connection instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) connection).getResponseCode();
                    if (code < 200 || code > 299) {
                        return new IOException("HTTP response code " + code);
                    }
                }
                InputStream in = connection.getInputStream();
                try {
                    if (in.read() < 0) {
                        return new IOException("Empty body");
                    }
                } finally {
                    in.close();
                }
            } finally {
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
            return null;
        } catch (Exception e) {
            return e;
        }
    }
}
