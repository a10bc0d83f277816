/* Stand-in for ExoPlayer r2.1's TrackGroupArray (com.google.android.exoplayer2.source): only named by the listener interface. */
package com.google.android.exoplayer2.source;

public class TrackGroupArray { }
