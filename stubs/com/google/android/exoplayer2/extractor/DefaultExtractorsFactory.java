/* Stand-in for ExoPlayer r2.1's DefaultExtractorsFactory (com.google.android.exoplayer2.extractor): nothing is decoded by the stand-in player. */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory { }
