package app.share.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import app.resources.Ids;

import com.renvoza.core.activities.share.GalleryCoversActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryCoverPickTest {

    @Test
    public void coverPickedInTheGalleryIsCopiedForTheMix() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File first = new File(dir, "first.jpg");
        File second = new File(dir, "second.jpg");
        Files.write(first.toPath(), new byte[]{1, 1, 1});
        byte[] picked = {(byte) 0xFF, (byte) 0xD8, 2, 2, (byte) 0xFF, (byte) 0xD9};
        Files.write(second.toPath(), picked);

        AtomicReference<Uri> selected = new AtomicReference<>();
        GalleryCoversHelper helper = new GalleryCoversHelper.GalleryCoversHelperBuilder()
                .setContext(RuntimeEnvironment.getApplication())
                .setRequestCode(200)
                .setFolderName("MixStudio")
                .setCoverListener(selected::set)
                .build();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        helper.startCoversGallery(host, Arrays.asList(Uri.fromFile(first).toString(), Uri.fromFile(second).toString()));
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(GalleryCoversActivity.class.getName(), request.intent.getComponent().getClassName());

        GalleryCoversActivity gallery = Robolectric.buildActivity(GalleryCoversActivity.class, request.intent).setup().get();
        GridView grid = gallery.findViewById(Ids.grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        assertTrue(gallery.isFinishing());
        Intent result = shadowOf(gallery).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());

        assertTrue(helper.handleActivityResult(request.requestCode, Activity.RESULT_OK, result));
        long end = System.currentTimeMillis() + 10000;
        while (selected.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(selected.get());
        assertArrayEquals(picked, Files.readAllBytes(new File(selected.get().getPath()).toPath()));
    }
}
