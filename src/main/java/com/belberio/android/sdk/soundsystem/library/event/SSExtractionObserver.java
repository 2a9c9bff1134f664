package com.belberio.android.sdk.soundsystem.library.event;

import com.belberio.android.sdk.soundsystem.library.deck.SSDeckController;

/**
 * This is the listener interface for receiving Extraction observer
 */

public interface SSExtractionObserver {

    /**
     * Called when all data are extracted
     * @param sourceID The id of the source which has finished the data extraction
     */
    void onAllDataExtracted(SSDeckController sourceID);

}
