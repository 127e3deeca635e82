// Stand-in for ExoPlayerView's media source: a URI and the name to show for it.
package com.jarvanmo.exoplayerview.ui;

public class SimpleMediaSource {
    final String uri;
    String displayName;

    public SimpleMediaSource(String uri) {
        this.uri = uri;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
