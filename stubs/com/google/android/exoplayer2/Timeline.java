/* Stand-in for ExoPlayer r2.1's Timeline (com.google.android.exoplayer2): only named by the listener interface. */
package com.google.android.exoplayer2;

public class Timeline { }
