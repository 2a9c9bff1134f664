package com.renvoza.core.activities.share;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.device.MixTrackSource;
import app.media.library.MediaLibrary;
import app.resources.Ids;
import app.share.ShareIntents;

import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;


import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.multisource.edjingmix.model.dist.Music;
import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.renvoza.core.fragments.streaming.edjingmix.MixLibraryTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MixScreenTest {

    private static MixTrackSource mixSource() {
        return (MixTrackSource) MediaLibrary.getInstance().getItem(1);
    }

    /** A recorded mix: a small WAV file in the records folder, saved in the mix source. */
    private static RenvozaMix recordedMix() throws Exception {
        // one external storage root for the public folders and the file provider, as on a device
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile().toPath());
        // the file provider keeps the roots it read first in a static cache; each test has new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return MixLibraryTabTest.savedMix("mix_recorded");
    }

    private static MixActivity open(Intent started) {
        return Robolectric.buildActivity(MixActivity.class, started).setup().get();
    }

    @Test
    public void editedTitleAndArtistAreSavedInTheMixSource() throws Exception {
        RenvozaMix mix = recordedMix();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        MixActivity.startForEdit(host, mix);
        MixActivity screen = open(shadowOf(host).getNextStartedActivity());
        ((EditText) screen.findViewById(Ids.mixTitleEditText)).setText("Night Mix");
        ((EditText) screen.findViewById(Ids.mixArtistNameEditText)).setText("DJ Test");
        screen.onBackPressed();

        assertTrue(screen.isFinishing());
        RenvozaMix saved = (RenvozaMix) mixSource().getTrackForId(mix.getDataId()).getResultList().get(0);
        assertEquals("Night Mix", saved.getTrackName());
        assertEquals("DJ Test", ShareIntents.getDjName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void sharedMixFileReachesTheChosenAppAsContentUri() throws Exception {
        // the engine as the splash leaves it: the recorded WAV is turned into an MP3 before it is shared
        SSDeviceFeature.init(RuntimeEnvironment.getApplication());
        SoundSystem.getInstance().init(SoundSystemInitializer.getDefaultSoundSystemInitializer(), false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RenvozaMix mix = recordedMix();
        // an app that takes audio files
        ComponentName player = new ComponentName("org.example.player", "org.example.player.ReceiveActivity");
        IntentFilter takesAudio = new IntentFilter(Intent.ACTION_SEND);
        takesAudio.addCategory(Intent.CATEGORY_DEFAULT);
        takesAudio.addDataType("audio/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, takesAudio);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        MixActivity.shareFile(host, mix);
        MixActivity screen = open(shadowOf(host).getNextStartedActivity());
        ListView apps = screen.findViewById(Ids.listviewApps);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);

        Intent sent = null;
        long end = System.currentTimeMillis() + 10000;
        while (sent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(player, sent.getComponent());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.belberio.apps.renvoza.expert.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(".mp3"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLookedUpCoverPickedInTheCoversGalleryBecomesTheMixCover() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RenvozaMix mix = recordedMix();
        // a cover the cover lookup stored for a track played in the mix
        File lookedUp = new File(CoverArtManager.getInstance(RuntimeEnvironment.getApplication()).getCoverDirectory(100), "100_7");
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 3, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(lookedUp.toPath(), picture);
        mix.getListMusics().add(new Music.Builder().setTitle("Night Drive").setArtist("Kara")
                .setCoverUri("file://" + lookedUp.getAbsolutePath()).build());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MixActivity.startForEdit(host, mix);
        MixActivity screen = open(shadowOf(host).getNextStartedActivity());

        screen.findViewById(com.belberio.apps.renvoza.expert.R.id.mixCover).performClick();
        MixLibraryTabTest.chooseInPopupMenu(screen.getString(com.belberio.apps.renvoza.expert.R.string.share_mix_menu_action_covers));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        GalleryCoversActivity gallery = Robolectric.buildActivity(GalleryCoversActivity.class, request.intent).setup().get();
        ((GridView) gallery.findViewById(Ids.grid)).performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(request.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        long end = System.currentTimeMillis() + 10000;
        String cover = null;
        while (cover == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            cover = ((RenvozaMix) mixSource().getTrackForId(mix.getDataId()).getResultList().get(0)).getCover(0, 0);
            Thread.sleep(10);
        }
        assertArrayEquals(picture, Files.readAllBytes(new File(Uri.parse(cover).getPath()).toPath()));
    }

    @Test
    public void aPhotoWithNoFolderToGoInShowsTheCameraError() throws Exception {
        RenvozaMix mix = recordedMix();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MixActivity.startForEdit(host, mix);
        MixActivity screen = open(shadowOf(host).getNextStartedActivity());
        // storage where the photo folder cannot be made: its root is a plain file
        File blocked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blocked");
        Files.write(blocked.toPath(), new byte[1]);
        ShadowEnvironment.setExternalStorageDirectory(blocked.toPath());

        screen.findViewById(com.belberio.apps.renvoza.expert.R.id.mixCover).performClick();
        MixLibraryTabTest.chooseInPopupMenu(screen.getString(com.belberio.apps.renvoza.expert.R.string.share_mix_menu_action_camera));

        assertEquals(screen.getString(com.belberio.apps.renvoza.expert.R.string.share_mix_helper_camera_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSmallOblongCoverIsShownOnTheMixScreen() throws Exception {
        RenvozaMix mix = recordedMix();
        // a 120 x 80 picture, smaller than the screen's 160 x 160 cover
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small_cover.png");
        javax.imageio.ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", picture);
        mix.setCoverUri("file://" + picture.getAbsolutePath());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MixActivity.startForEdit(host, mix);
        MixActivity screen = open(shadowOf(host).getNextStartedActivity());

        // the picture, rounded, fades in over the placeholder
        ImageView cover = screen.findViewById(com.belberio.apps.renvoza.expert.R.id.mixCover);
        long end = System.currentTimeMillis() + 5000;
        while (!(cover.getDrawable() instanceof TransitionDrawable) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(cover.getDrawable() instanceof TransitionDrawable);
        Drawable shown = ((TransitionDrawable) cover.getDrawable()).getDrawable(1);
        assertEquals(120, shown.getIntrinsicWidth());
        assertEquals(80, shown.getIntrinsicHeight());
    }
}
