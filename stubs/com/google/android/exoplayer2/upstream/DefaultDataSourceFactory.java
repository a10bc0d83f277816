/* Stand-in for ExoPlayer r2.1's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream): keeps the user agent the stand-in player sends. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
