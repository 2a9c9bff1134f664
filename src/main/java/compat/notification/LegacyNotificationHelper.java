package compat.notification;

import android.app.Notification;
import android.content.Context;

/**
 * Styling of the player notifications on systems before Lollipop (API 21), the only ones that call
 * it. From API 21 the custom layouts are shown as they are.
 */
public final class LegacyNotificationHelper {

    private LegacyNotificationHelper() {
    }

    /**
     * Before API 21 a notification without priority is shown collapsed; the dranera one carries
     * its play/next buttons in the expanded view.
     */
    public static void applyDraneraStyle(Context context, Notification notification) {
        notification.priority = Notification.PRIORITY_MAX;
    }

    /**
     * Same as {@link #applyDraneraStyle} for the deck notification and its deck B button.
     */
    public static void applyPlatineStyle(Context context, Notification notification) {
        notification.priority = Notification.PRIORITY_MAX;
    }
}
