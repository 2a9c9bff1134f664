package app.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareMixFileTest {

    @Test
    public void sharingAMixFileStartsTheChosenAppWithItsContentUri() throws Exception {
        // the records folder, Music/RenvozaRecords on the external storage
        File dir = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC), "RenvozaRecords");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File mp3 = new File(dir, "renvoza_mix.mp3");
        byte[] audio = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xFB};
        Files.write(mp3.toPath(), audio);
        RenvozaMix mix = new RenvozaMix.Builder()
                .setAudioFormat(RenvozaMix.AUDIO_FORMAT.MP3)
                .setDataUri(Uri.fromFile(mp3).toString())
                .setDuration(3000)
                .setListMusics(new ArrayList<>())
                .build();
        ShareBundle bundle = new ShareBundle.ShareBundleBuilder()
                .setMix(mix)
                .setTitle("Night Mix")
                .setMessage("my last mix")
                .build();

        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.name = "org.example.player.ReceiveActivity";
        target.activityInfo.applicationInfo = new ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = "org.example.player";

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String chosen = ShareIntents.launchShareTarget(activity,
                ShareIntents.createShareIntent(2, bundle, activity), target);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.player", chosen);
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("org.example.player.ReceiveActivity", started.getComponent().getClassName());
        assertEquals("audio/mp3", started.getType());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = started.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.belberio.apps.renvoza.expert.provider", stream.getAuthority());
        // the provider answers for the mix file behind the uri
        try (Cursor cursor = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("renvoza_mix.mp3", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(audio.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }
}
