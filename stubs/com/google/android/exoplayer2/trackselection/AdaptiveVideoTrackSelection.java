/* Stand-in for ExoPlayer r2.1's AdaptiveVideoTrackSelection (com.google.android.exoplayer2.trackselection): no track selection is done by the stand-in player. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveVideoTrackSelection {
    public static class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
