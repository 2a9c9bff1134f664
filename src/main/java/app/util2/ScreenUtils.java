package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Returns the width of the default display in pixels, narrowed to a short, which holds values
     * up to 32767.
     */
    public static short getScreenWidth(Context context)
    {
        ViewConfiguration vc = ViewConfiguration.get(context);
        boolean hasPermanentMenu = vc.hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        int screenWidth;
        // If a hardware menu or back key is present, getMetrics gives the usable width. Otherwise
        // getRealMetrics gives the full physical width, including any area taken by on-screen
        // system bars.
        if (hasPermanentMenu || hasBackKey) {
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics(metrics);
            screenWidth = (short) metrics.widthPixels;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(metrics);
            screenWidth = (short) metrics.widthPixels;
        }

        return (short) screenWidth;
    }
}
