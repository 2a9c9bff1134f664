package start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the program in its host, Robolectric. Builds the application
 * from the manifest, starts the launcher activity (or the activity named by -Dstart.activity),
 * follows the activities it opens while the main looper runs, prints the class of the one it ends
 * on and writes a PNG of its window to target/. Run by the Maven profile "start"; asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    private static final int QUIET_STEPS = 30;
    private static final int MAX_STEPS = 600;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device's shared storage is mounted (Robolectric starts with it unmounted)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the user allows the storage access the splash asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("START application " + app.getClass().getName());
        // The device's media provider, filled from the folder of audio files named by start.music.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // EXTERNAL_STORAGE (set by the pom, as Android sets it for every process) names the shared
        // storage as /sdcard does on a device: a link to it
        Path sdcard = Paths.get(System.getenv("EXTERNAL_STORAGE"));
        Files.deleteIfExists(sdcard);
        Files.createSymbolicLink(sdcard, Environment.getExternalStorageDirectory().toPath());
        String music = System.getProperty("start.music", "");
        if (!music.isEmpty()) {
            // the music folder, on the shared storage under its own name
            File folder = new File(Environment.getExternalStorageDirectory(), new File(music).getName());
            Files.createSymbolicLink(folder.toPath(), new File(music).getAbsoluteFile().toPath());
            System.out.println("START music files added: " + media.scanFolder(folder));
        }
        String named = System.getProperty("start.activity", "");
        Intent intent = named.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setComponent(new ComponentName(app, named));
        if (intent == null) {
            System.out.println("START no launcher activity in the manifest");
            return;
        }
        // frames come as the clock moves (the deck screen's loading bars never end)
        ShadowChoreographer.setPaused(true);
        // a view to tap once the first screen has settled, by id name (the splash's first-launch
        // choice: -Dstart.tap=btn_mix_right_now)
        String tap = System.getProperty("start.tap", "");
        Activity shown = launch(intent);
        int quiet = 0;
        boolean tapped = tap.isEmpty();
        for (int step = 0; step < MAX_STEPS && (quiet < QUIET_STEPS || !tapped); step++) {
            // the engine starts on a background thread, in real time
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // the splash's choice answers only once its engine start has finished
            View view = tapped || step < 40 ? null
                    : shown.findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName()));
            if (!tapped && step >= 40 && (view == null || view.hasOnClickListeners())) {
                tapped = true;
                System.out.println("START tap " + tap + (view != null && view.performClick() ? "" : ": not shown"));
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                writePng(shown);
                shown = launch(next);
                quiet = 0;
            } else {
                quiet++;
            }
        }
        System.out.println("START activity shown: " + shown.getClass().getName());
        writePng(shown);
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("START opening " + type.getName());
        // the device turns as the activity asks (the deck screen is made for landscape)
        int orientation = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).screenOrientation;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            RuntimeEnvironment.setQualifiers("+land");
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().visible().get();
    }

    private static void writePng(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START picture: " + png.getAbsolutePath());
    }
}
