// Stand-in for Okio's stream source (obfuscated package f, class u): wraps a stream for decoding.
package f;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class u {
    private u() {
    }

    /** A buffered source over the stream. */
    public static InputStream a(InputStream in) {
        return new BufferedInputStream(in);
    }
}
