package app.sdk.android.newsletter.social.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the social-login newsletter SDK (newsletter server with e-mail, Facebook and Google
 * sign-up), which can't be had: the members the program calls. There is no newsletter service
 * here, so every sign-up request answers the listeners, on the main thread, with error code 1
 * ("not available") for its provider; nobody is ever registered.
 */
public class NewsletterManager {

    /** Error code: the provider is not available. */
    public static final int ERROR_NOT_AVAILABLE = 1;

    public interface Listener {
        void onCancelled(String provider);

        void onRegistered(String email);

        void onError(String provider, int code);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NewsletterManager(Activity activity, boolean debug, String appName, String[] tags) {
    }

    public void initialize() {
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void release() {
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void registerEmail(Activity activity, String email, String appName, String[] tags) {
        notAvailable("email");
    }

    public void connectWithFacebook(Activity activity) {
        notAvailable("facebook");
    }

    public void connectWithGoogle(Activity activity) {
        notAvailable("google");
    }

    /** No sign-in activity of its own is started, so no result is ever consumed. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void notAvailable(final String provider) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.onError(provider, ERROR_NOT_AVAILABLE);
                }
            }
        });
    }
}
