package com.renvoza.core.activities.share;

import android.view.View;

import com.belberio.android.sdk.multisource.edjingmix.model.dist.Music;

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
            for (Music music : musics) {
                if (music.getCoverUri() != null && !covers.contains(music.getCoverUri())) {
                    covers.add(music.getCoverUri());
                }
            }
        }
        activity.showCoverMenu(v, covers);
    }
}
