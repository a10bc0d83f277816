/* Stand-in for ExoPlayer r2.1's DefaultLoadControl (com.google.android.exoplayer2): the stand-in player does no buffering of its own. */
package com.google.android.exoplayer2;

public class DefaultLoadControl { }
