/* Stand-in for ExoPlayer r2.1's ExoPlayerFactory (com.google.android.exoplayer2): builds the stand-in player. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {
    public static ExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
            DefaultLoadControl loadControl) {
        return new ExoPlayer();
    }
}
