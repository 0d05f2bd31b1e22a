/*
 * Declares the services the game calls on the host platform: ads, the no-ads purchase, rating,
 * analytics, toasts, sign-in, feedback and exit. Results come back as return values or through the
 * AdCallback and CompletionListener passed in, and the interface holds no state of its own.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * What the game asks of the device it runs on: ads, purchases, rating, analytics, toasts and
 * exit. ChessGame checks for a missing platform before every call.
 */
public interface PlatformCallbacks {
    void showLoadingScreen();

    void showAds();

    void showRateDialog();

    void showFullscreenAd();

    void showAchievements();

    void signIn();

    void hideSplash();

    void openPlatformMenu();

    void showInterstitialAd();

    void onInitializationComplete();

    void rateGame();

    void exitGame();

    String getVersionName();

    void setAdVisible(boolean show);

    void showToast(String text);

    void showInterstitial(boolean force, AdCallback listener);

    boolean isBannerLoaded(boolean force);

    void trackEvent(String eventName, String eventData);

    void trackFlag(String eventName, boolean duplicate);

    void setMuted(boolean muted);

    boolean isProductOwned(String productId);

    boolean isPlatformReady();

    void sendFeedback(String sub, String msg, String email);

    String getLocaleInfo();

    Sprite getCurrentScreen();

    /** Starts the no-ads purchase; onPurchased is called only once it has been paid. */
    void purchaseNoAds(CompletionListener onPurchased);

    /** The house ad the banner shows, or null. */
    Sprite getCurrentAd();

    void openCurrentAd();
}
