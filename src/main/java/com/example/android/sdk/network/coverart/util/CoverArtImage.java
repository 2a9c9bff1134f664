package com.example.android.sdk.network.coverart.util;

import java.util.List;
import java.util.Map;

/**
 * One image of a Cover Art Archive listing: its URL, whether it is the front, and its thumbnails
 * by size ("250", "500", "1200").
 */
public class CoverArtImage {
    public String image;
    public boolean front;
    public List<String> types;
    public Map<String, String> thumbnails;
}
