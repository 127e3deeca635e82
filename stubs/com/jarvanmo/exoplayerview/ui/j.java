// Stand-in for ExoPlayerView's media source (obfuscated name j): a URI and the name to show for it.
package com.jarvanmo.exoplayerview.ui;

public class j {
    final String uri;
    String displayName;

    public j(String uri) {
        this.uri = uri;
    }

    public void a(String displayName) {
        this.displayName = displayName;
    }
}
