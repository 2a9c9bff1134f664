package com.renvoza.core.fragments.streaming.edjingmix;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import app.device.MixTrackSource;
import app.media.library.MediaLibrary;
import app.resources.Ids;
import app.resources.ResourceIds;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.belberio.apps.renvoza.expert.R;
import com.belberio.android.sdk.soundsystem.library.utils.SSDeviceFeature;
import com.belberio.android.sdk.soundsystem.library.utils.initializer.SoundSystemInitializer;
import com.renvoza.core.activities.share.MixActivity;

import standin.mixes.MixServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import testing.AudioFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's mix tab: recorded mixes of the mix source, each row's menu. */
@RunWith(RobolectricTestRunner.class)
public class MixLibraryTabTest {
    private Application app;
    private File records;

    @Before
    public void engineAndStorage() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the engine as the splash leaves it: it encodes the MP3s
        SSDeviceFeature.init(app);
        SoundSystem.getInstance().init(SoundSystemInitializer.getDefaultSoundSystemInitializer(), false);
        records = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "RenvozaRecords");
        assertTrue(records.isDirectory() || records.mkdirs());
    }

    @Test
    public void mixTabListsASavedMixAndItsMenuConvertsItToMp3() throws Exception {
        RenvozaMix mix = savedMix("mix_evening");
        View row = openTabRow();

        chooseInRowMenu(row, app.getString(R.string.popup_mix_convert));
        File mp3 = new File(records, "mix_evening.mp3");
        waitFor(() -> mp3.isFile() && row.findViewById(Ids.row_mix_library_progress_container).getVisibility() == View.GONE);

        RenvozaMix saved = (RenvozaMix) mixSource().getTrackForId(mix.getDataId()).getResultList().get(0);
        assertEquals(RenvozaMix.AUDIO_FORMAT.MP3, saved.getAudioFormat());
        assertTrue(saved.getDataUri().endsWith(mp3.getAbsolutePath()));
    }

    @Test
    public void shareLinkUploadsTheMixToTheMixServer() throws Exception {
        RenvozaMix mix = savedMix("mix_night");
        // an app that takes links
        ComponentName messenger = new ComponentName("org.example.messenger", "org.example.messenger.SendActivity");
        IntentFilter takesText = new IntentFilter(Intent.ACTION_SEND);
        takesText.addCategory(Intent.CATEGORY_DEFAULT);
        takesText.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messenger, takesText);
        View row = openTabRow();

        chooseInRowMenu(row, app.getString(R.string.popup_mix_share_link));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MixActivity.class.getName(), started.getComponent().getClassName());
        MixActivity screen = Robolectric.buildActivity(MixActivity.class, started).setup().get();
        ((ListView) screen.findViewById(Ids.listviewApps)).performItemClick(null, 0, 0);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(0) != null);
        assertEquals(app.getString(ResourceIds.mix_source_notif_upload_over_title),
                shadowOf(shadowOf(notifications).getNotification(0)).getContentTitle().toString());
        // the mix the screen shares now has its link on the mix server, and the chosen app gets it
        RenvozaMix shared = MediaLibrary.getInstance().getEditedMix();
        assertNotNull(shared.getServerShareUrl());
        assertTrue(shared.getServerShareUrl().startsWith(MixServer.getInstance().getRootUrl()));
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(messenger, sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(shared.getServerShareUrl()));
    }

    private static MixTrackSource mixSource() {
        return (MixTrackSource) MediaLibrary.getInstance().getItem(1);
    }

    /** A recorded mix as the deck screen saves it: a WAV in the records folder, in the mix source. */
    public static RenvozaMix savedMix(String name) throws Exception {
        File records = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "RenvozaRecords");
        assertTrue(records.isDirectory() || records.mkdirs());
        File wav = new File(records, name + ".wav");
        // a tenth of a second of silence
        AudioFiles.writeRecordedWav(wav, 4410);
        RenvozaMix mix = new RenvozaMix.Builder()
                .setAudioFormat(RenvozaMix.AUDIO_FORMAT.WAV)
                .setDataUri(wav.getAbsolutePath())
                .setDuration(60000)
                .setListMusics(new ArrayList<>())
                .build();
        mix.setName(name);
        assertTrue(mixSource().insertMix(mix) > 0);
        return mix;
    }

    /** The mix tab in a plain host; returns the row of its one mix. */
    private View openTabRow() {
        // a host with a support action bar, as the library screen has
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        AppCompatActivity host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MixLibraryFragment.newInstance(1, 0, 0)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = host.findViewById(Ids.list_fast_scroll_list);
        assertEquals(1, list.getAdapter().getCount());
        return list.getChildAt(0);
    }

    private void chooseInRowMenu(View row, String title) {
        row.findViewById(Ids.row_mix_library_overflow_button).performClick();
        chooseInPopupMenu(title);
    }

    /** Picks an entry of the popup menu just shown (androidx's PopupMenu shows a list in a popup window). */
    public static void chooseInPopupMenu(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
