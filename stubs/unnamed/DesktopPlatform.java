// Stand-in for the phone's platform services (ads, billing, rating, analytics, toasts): prints each request, has none of them.
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class DesktopPlatform implements PlatformCallbacks {

    void print(String method, Object... args) {
        StringBuilder line = new StringBuilder("platform: ").append(method);
        for (Object a : args) line.append(' ').append(a);
        System.out.println(line);
    }

    public void showLoadingScreen() {
        print("showLoadingScreen");
    }

    public void showAds() {
        print("showAds");
    }

    public void showRateDialog() {
        print("showRateDialog");
    }

    public void showFullscreenAd() {
        print("showFullscreenAd");
    }

    public void showAchievements() {
        print("showAchievements");
    }

    public void signIn() {
        print("signIn");
    }

    public void hideSplash() {
        print("hideSplash");
    }

    public void openPlatformMenu() {
        print("openPlatformMenu");
    }

    public void showInterstitialAd() {
        print("showInterstitialAd");
    }

    public void onInitializationComplete() {
        print("onInitializationComplete");
    }

    public void rateGame() {
        print("rateGame");
    }

    public void exitGame() {
        print("exitGame");
        Gdx.app.exit();
    }

    public String getVersionName() {
        print("getVersionName");
        // Always the fixed name desktop, whatever build runs.
        return "desktop";
    }

    public void setAdVisible(boolean show) {
        print("setAdVisible", show);
    }

    public void showToast(String text) {
        System.out.println("toast: " + text);
    }

    /** No ad is loaded here, so the listener is never told of a closed or rewarded ad. */
    public void showInterstitial(boolean force, AdCallback listener) {
        print("showInterstitial", force);
    }

    public boolean isBannerLoaded(boolean force) {
        print("isBannerLoaded", force);
        return false;
    }

    public void trackEvent(String eventName, String eventData) {
        print("trackEvent", eventName, eventData);
    }

    public void trackFlag(String eventName, boolean duplicate) {
        print("trackFlag", eventName, duplicate);
    }

    public void setMuted(boolean muted) {
        print("setMuted", muted);
    }

    public boolean isProductOwned(String productId) {
        print("isProductOwned", productId);
        return false;
    }

    public boolean isPlatformReady() {
        print("isPlatformReady");
        // Always false, since none of the phone's platform services exist here.
        return false;
    }

    public void sendFeedback(String sub, String msg, String email) {
        print("sendFeedback", sub, msg, email);
    }

    public String getLocaleInfo() {
        print("getLocaleInfo");
        return "";
    }

    public Sprite getCurrentScreen() {
        print("getCurrentScreen");
        // Always null, since no screen image is captured here.
        return null;
    }

    /** There is no billing service here: the purchase stays unpaid and onPurchased is never called. */
    public void purchaseNoAds(CompletionListener onPurchased) {
        print("purchaseNoAds");
    }

    public Sprite getCurrentAd() {
        // Always null, since no ad is ever loaded here.
        return null;
    }

    public void openCurrentAd() {
        print("openCurrentAd");
    }
}
