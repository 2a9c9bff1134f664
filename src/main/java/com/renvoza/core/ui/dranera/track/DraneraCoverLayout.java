package com.renvoza.core.ui.dranera.track;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contract for the cover strip layout; computeDimensions must run before any size or offset getter
 * returns meaningful values.
 */
public interface DraneraCoverLayout {

    /**
     * @return the number track the dranera list contain
     */
    int getDataSize();

    /**
     * Computes the dimensions of the covers from the width of the track layout.
     *
     * @param trackLayoutWidth the width of the track layout
     */
    void computeDimensions(int trackLayoutWidth);

    /**
     * @return the rotation for the first cover
     */
    float getFirstCoverRotation();

    /**
     * @return the number of cell per line in the grid.
     */
    int getSpanCount();

    /**
     * @return the current count of track the adapter contain
     */
    int getTrackCount();

    /**
     * @return the number of element in the layout
     */
    int getItemCount();

    /**
     * @return the offset between two covers.
     */
    int getStackOffset();

    /**
     * This method will allow to change the animation for each cover.
     *
     * @param fraction how much the animation must be applied ( 0 hide, 1 show)
     * @param holder   the holder to change the state
     */
    void updateCoverAnimation(float fraction, RecyclerView.ViewHolder holder);
}
