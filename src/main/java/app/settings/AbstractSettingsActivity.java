/*
 * Hosts a settings fragment under a toolbar once the sound system is running. If it is not
 * running, the activity starts the class returned by getFragmentClass and closes itself. onCreate
 * builds the banner controller, the toolbar and the fragment that createFragment supplies.
 * onResume refreshes the banner, and onPause drops any banner refresh still pending on the shared
 * handler.
 */
package app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.Ids;
import app.resources.LayoutIds;

import com.belberio.android.sdk.soundsystem.library.soundsystem.SoundSystem;
import com.renvoza.core.ui.banner.BannerController;

/**
 * Abstract class for settings activity.
 */
public abstract class AbstractSettingsActivity extends AppCompatActivity {

    protected AbstractSettingsFragment settingsFragment;
    private BannerController bannerController;
    /**
     * Bound to the thread that creates the activity, normally the main thread, so the delayed
     * banner refreshes run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!SoundSystem.isSoundSystemStarted()) {
            startActivity(new Intent(this, getFragmentClass()));
            finish();
        } else {
            setContentView(LayoutIds.activity_preference);

            bannerController = new BannerController(this, 3, 2, new BannerController.Callback() {
                @Override
                public void onUpdated(boolean show) {
                    if (show) {
                        // As long as the controller keeps reporting show, each update posts
                        // another one second later. This refreshes the banner every 1000 ms until
                        // onPause clears the handler.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                bannerController.update();
                            }
                        }, 1000);
                    }

                }
            });

            Toolbar mToolbar = (Toolbar) findViewById(Ids.toolbar);
            setSupportActionBar(mToolbar);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            this.settingsFragment = createFragment();
            // replace discards any fragment the container already holds.
            getFragmentManager().beginTransaction().replace(Ids.containerPreferenceFragment, settingsFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerController.update();
    }

    @Override
    protected void onPause() {
        // A null token removes every pending callback, which breaks the refresh loop before the
        // activity leaves the foreground.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    public abstract Class getFragmentClass();

    public abstract AbstractSettingsFragment createFragment();
}
