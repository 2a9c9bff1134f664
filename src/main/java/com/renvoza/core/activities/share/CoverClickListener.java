package com.renvoza.core.activities.share;

import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.belberio.android.sdk.multisource.edjingmix.model.dist.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A tap on the cover opens the cover menu, with the covers of the tracks played in the mix for
 * the covers gallery.
 */
class CoverClickListener implements View.OnClickListener {

    private final MixActivity activity;

    CoverClickListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<String> covers = new ArrayList<>();
        List<Music> musics = activity.mix.getListMusics();
        if (musics != null) {
            String ownFiles = activity.getFilesDir().getPath() + File.separator;
            for (Music music : musics) {
                String cover = music.getCoverUri();
                // Looked-up covers lie in the app's own files, which the cover copier refuses as
                // files: they go to the gallery as the app's file provider serves them.
                if (cover != null && cover.startsWith("file:") && Uri.parse(cover).getPath().startsWith(ownFiles)) {
                    cover = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
                            new File(Uri.parse(cover).getPath())).toString();
                }
                if (cover != null && !covers.contains(cover)) {
                    covers.add(cover);
                }
            }
        }
        activity.showCoverMenu(v, covers);
    }
}
