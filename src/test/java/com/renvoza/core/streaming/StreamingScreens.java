package com.renvoza.core.streaming;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.core.fragments.streaming.edjingmix.MixLibraryTabTest;
import com.renvoza.core.fragments.streaming.soundcloud.SoundcloudLibraryFragment;
import com.renvoza.edjingexpert.library.ExpertLibraryActivity;
import com.sdk.android.djit.datamodels.Track;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dranera.QueueManager;
import app.resources.Ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library opened on a streaming source (by intent, as ExpertLibraryActivity is started) and the screens it opens. */
public abstract class StreamingScreens {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    protected ExpertLibraryActivity library;

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        }
    }

    protected Fragment openLibrary(int sourceId) {
        library = open(ExpertLibraryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ExpertLibraryActivity.class).putExtra(ExpertLibraryActivity.EXTRA_SOURCE_ID, sourceId));
        return page();
    }

    protected Fragment page() {
        return library.getSupportFragmentManager().findFragmentById(Ids.library_frame);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /** The next screen a row or menu started (from the application's context or from the screen). */
    protected static Intent next(Activity from) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(from).getNextStartedActivity();
    }

    /** The Deezer page's login item: the sign-in screen, its answer handed back to the page. */
    public static void signInToDeezer(ExpertLibraryActivity library) throws Exception {
        assertTrue(shadowOf(library).clickMenuItem(Ids.menu_library_action_settings_login_deezer));
        ShadowActivity.IntentForResult request = shadowOf(library).getNextStartedActivityForResult();
        com.belberio.android.sdk.multisource.deezer.oauth.ConnectionActivity screen = Robolectric.buildActivity(
                com.belberio.android.sdk.multisource.deezer.oauth.ConnectionActivity.class, request.intent).setup().get();
        signInOnThePage(screen, screen.findViewById(app.deezer.auth.ViewIds.connection_webview));
        shadowOf(library).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The SoundCloud connection page's sign-in button, the sign-in screen, its answer handed back; returns the tabs. */
    static ViewPager signInToSoundcloud(ExpertLibraryActivity library) throws Exception {
        Fragment connection = library.getSupportFragmentManager().findFragmentById(Ids.library_frame);
        connection.getView().findViewById(Ids.library_soundcloud_connection_page_btn_sign_in).performClick();
        ShadowActivity.IntentForResult request = shadowOf(library).getNextStartedActivityForResult();
        com.belberio.android.sdk.multisource.soundcloud.oauth.ConnectionActivity screen = Robolectric.buildActivity(
                com.belberio.android.sdk.multisource.soundcloud.oauth.ConnectionActivity.class, request.intent).setup().get();
        signInOnThePage(screen, screen.findViewById(app.soundcloud.auth.ViewIdConstants.sndcld_activity_connection_webview));
        shadowOf(library).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // the account's features come back, then the library shows the source's page again: taken
        // as soon as it is there, before its first frame
        Fragment[] page = new Fragment[1];
        for (int i = 0; i < 5000 && !((page[0] = library.getSupportFragmentManager().findFragmentById(Ids.library_frame))
                instanceof SoundcloudLibraryFragment && page[0].getView() != null); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(2);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return page[0].getView().findViewById(Ids.view_pager);
    }

    /**
     * Plays the browser of a sign-in screen (Robolectric's WebView loads nothing): opens the page
     * it loaded and hands the redirect to its client; waits until the screen has its answer.
     */
    private static void signInOnThePage(Activity screen, WebView webView) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.getHeaderField("Location")));
        await(screen::isFinishing);
    }

    /** The list of a pager's page, once it has rows. */
    public static ListView tab(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        idle();
        ListView[] found = new ListView[1];
        await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View list = pager.getChildAt(i).findViewById(Ids.list_fast_scroll_list);
                if (list == null) list = pager.getChildAt(i).findViewById(Ids.activity_playlist_list_view);
                if (list instanceof ListView && ((ListView) list).getChildCount() > 0
                        && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    found[0] = (ListView) list;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The texts of the rows' views of the given id, top to bottom. */
    public static List<String> titles(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textId);
            if (text instanceof TextView) texts.add(((TextView) text).getText().toString());
        }
        return texts;
    }

    public static View row(ListView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(textId);
            if (title instanceof TextView && text.equals(((TextView) title).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + titles(list, textId));
    }

    /** A finger at a point of a view (fractions of its size), dispatched from its window's root. */
    public static void touch(View view, int action, float fx, float fy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                at[0] + view.getWidth() * fx, at[1] + view.getHeight() * fy, 0));
        idle();
    }

    /** The recommendations tab's first card, a track: added to the queue by its menu, then taken out by it. */
    public static void queueAndUnqueueTheFirstRecommendedTrack(ExpertLibraryActivity library) {
        ViewPager tabs = library.findViewById(Ids.view_pager);
        tabs.setCurrentItem(2, false);
        idle();
        GridView grid = tabs.findViewById(Ids.fragment_recommendations_grid);
        await(() -> grid.getChildCount() > 0 && grid.getAdapter().getItem(0) instanceof Track);
        Track track = (Track) grid.getAdapter().getItem(0);
        View menu = grid.getChildAt(0).findViewById(Ids.card_recommendation_overflow_button);
        menu.performClick();
        MixLibraryTabTest.chooseInPopupMenu(library.getString(R.string.library_menu_add_to_queue));
        assertTrue(QueueManager.getInstance().containsTrack(track));
        menu.performClick();
        MixLibraryTabTest.chooseInPopupMenu(library.getString(R.string.library_menu_remove_from_queue));
        assertFalse(QueueManager.getInstance().containsTrack(track));
    }

    /** Lets the main looper's clock run (a frame's layout pass holds posted work behind it). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /** The stand-in servers answer on their own threads, in real time. */
    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
