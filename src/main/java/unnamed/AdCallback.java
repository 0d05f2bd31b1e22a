/*
 * Single-method listener that the ad code calls once the requested ad has been dismissed.
 */
package unnamed;

/**
 * Told when a full-screen or rewarded ad asked for through showInterstitial has closed. rewarded
 * is true only when a rewarded video was watched to its end.
 */
public interface AdCallback {
    void onAdClosed(boolean rewarded);
}
