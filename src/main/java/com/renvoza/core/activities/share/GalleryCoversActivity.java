/*
 * Full-screen grid of cover images, with the covers passed in as URI strings and a back button.
 * createIntent packs the list into a string array extra, and onCreate reads it back and gives it
 * to a GalleryCoverAdapter. Clicks on grid items and on the back button go to listener classes
 * built with this activity. finishWithResult ends the activity with RESULT_OK and the chosen URI,
 * or with result code 2 when no URI is given. Facebook app events are switched on and off with
 * resume and pause.
 */
package com.renvoza.core.activities.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.Ids;
import app.resources.LayoutIds;

import b.c.a.q.chooser.GalleryCoverAdapter;

import com.facebook.appevents.AppEventsLogger;

import java.util.List;

public class GalleryCoversActivity extends AppCompatActivity {

    private static final String KEY_URI_COVERS = "GalleryCoversActivity.KEY_URI_COVERS";
    private static final String TAG = GalleryCoversActivity.class.getName();

    GridView gridView;
    private ImageButton backButton;

    /**
     * The list is copied into a String[] because the extra is stored as a string array. An empty
     * list gives an empty array, and null is rejected.
     */
    public static Intent createIntent(Context context, List<String> listUriCovers) {

        Intent intent = null;

        if( listUriCovers != null ) {
            intent = new Intent(context, GalleryCoversActivity.class);

            String[] covers = new String[listUriCovers.size()];
            listUriCovers.toArray(covers);

            intent.putExtra(KEY_URI_COVERS, covers);
        }
        else {
            throw new IllegalArgumentException("listUriCovers can't be null");
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window flags are set before the content view is inflated.
        setFullscreen();

        setContentView(LayoutIds.activity_gallery_covers);

        backButton = (ImageButton)findViewById(Ids.backButton);

        // Same key that createIntent used to store the array.
        String[] listUriCovers = getIntent().getStringArrayExtra(KEY_URI_COVERS);
        Log.d(TAG, "onCreate : "+listUriCovers);
        gridView = (GridView) findViewById(Ids.grid);
        gridView.setAdapter(new GalleryCoverAdapter(this, listUriCovers));

        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause, so Facebook app events count only the time the
        // activity is in the foreground.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    private void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setListeners() {
        gridView.setOnItemClickListener(new CoverItemClickListener(this));

        backButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * A non-empty string, for example a content URI, is parsed and returned as the result data
     * with RESULT_OK. Null or "" returns result code 2 with no data.
     */
    void finishWithResult(String uri) {
        if( uri != null && !uri.isEmpty() ) {
            Uri uriCover = Uri.parse(uri);
            Intent intent = new Intent();
            intent.setData(uriCover);

            setResult(RESULT_OK, intent);
            finish();
            // The return stops the code from going on to the second setResult below.
            return;
        }
        setResult(2);
        finish();
    }
}
