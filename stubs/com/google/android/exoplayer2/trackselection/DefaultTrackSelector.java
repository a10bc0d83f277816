/* Stand-in for ExoPlayer r2.1's DefaultTrackSelector (com.google.android.exoplayer2.trackselection): no track selection is done by the stand-in player. */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveVideoTrackSelection.Factory trackSelectionFactory) {
    }
}
