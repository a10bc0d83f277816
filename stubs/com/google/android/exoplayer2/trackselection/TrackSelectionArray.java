/* Stand-in for ExoPlayer r2.1's TrackSelectionArray (com.google.android.exoplayer2.trackselection): only named by the listener interface. */
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray { }
