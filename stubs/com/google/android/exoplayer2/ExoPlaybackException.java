/* Stand-in for ExoPlayer r2.1's ExoPlaybackException (com.google.android.exoplayer2): wraps the cause of a failed load. */
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
