/* Stand-in for ExoPlayer r2.1's DefaultBandwidthMeter (com.google.android.exoplayer2.upstream): nothing is measured. */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter { }
