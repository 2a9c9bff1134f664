package music.provider;

import android.app.Activity;

/**
 * Sign-in of a source that needs an account (ExtendedMusicSource.getAuthProvider).
 */
public interface AuthProvider {

    boolean isLoggedIn();

    void login(Activity activity);

    void logout(Activity activity);

    default boolean isConnected() {
        return isLoggedIn();
    }
}
