package com.renvoza.core.adapters.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvoza.core.nearby.model.NearbyTrack;

import java.util.List;

/**
 * Rows of a nearby playlist's tracks: title above artist.
 */
public class TrackAdapter extends ArrayAdapter<NearbyTrack> {

    public TrackAdapter(Context context, List<NearbyTrack> tracks) {
        super(context, android.R.layout.simple_list_item_2, tracks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        NearbyTrack track = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(track.getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(track.getArtist());
        return row;
    }
}
