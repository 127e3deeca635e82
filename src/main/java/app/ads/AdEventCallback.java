/*
 * Callback contract for ad lifecycle events: start, stop and text messages.
 */
package app.ads;

public interface AdEventCallback {
    void onStart();
    void onStop();
    void onMessage(String message);
}
