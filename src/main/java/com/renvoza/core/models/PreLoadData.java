package com.renvoza.core.models;

/**
 * Pre-load data of a track (its analysis as JSON), one row of PreLoadDataDatabase. The original
 * row holds the analysis as first computed; a non-original row holds the user's edits.
 */
public class PreLoadData {
    public Long _id;
    public String trackId;
    public boolean isOriginalPreloadData;
    public String jsonPreloadData;

    public PreLoadData() {
    }

    public PreLoadData(String trackId, boolean isOriginalPreloadData, String jsonPreloadData) {
        this.trackId = trackId;
        this.isOriginalPreloadData = isOriginalPreloadData;
        this.jsonPreloadData = jsonPreloadData;
    }
}
