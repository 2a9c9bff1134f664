/*
 * Lists radios for a quick-scroll list. Each row gets the radio's name, a cover, and the provider
 * as its callback through a RadioLibraryViewHolder. Covers load through Glide when covers are
 * enabled and the device is not low end; otherwise the row gets the default drawable. Each
 * position is its own section, titled with the radio name's first letter in upper case.
 */
package app.settings2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.core.CoreApplication;
import app.util2.StringUtils;
import app.deezer.auth.DeezerProvider;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.renvoza.core.viewholders.deezer.RadioLibraryViewHolder;
import com.sdk.android.djit.datamodels.Radio;

import java.util.List;

/**
 * Concrete implementation of {@link android.widget.ArrayAdapter} to list radios.
 */
public class RadioLibraryAdapter extends ArrayAdapterBase<Radio>  {
    /**
     * Handed to every row's holder as its callback on each bind.
     */
    protected final DeezerProvider provider;

    // default cover for low end devices
    private Drawable defaultCover;

    /**
     * Mandatory public constructor to build an {@link RadioLibraryAdapter}.
     *
     * @param context {@link Context} on which view are created.
     */
    public RadioLibraryAdapter(Context context, DeezerProvider provider) {
        super(context, LayoutIds.row_radio_library);
        this.context = context;
        this.coverEnabled = true;
        this.provider = provider;

        // low end devices show a default cover instead of loading covers
        if (CoreApplication.isLowEndDevice()) {
            // Loaded only on low-end devices. Elsewhere it is null, so turning covers off makes
            // the else branch below clear the cover image rather than show the default drawable.
            defaultCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_track);
        }
    }

    public void bindViewHolder(RadioLibraryViewHolder viewHolder, int position) {
        Radio radio = getItem(position);

        viewHolder.radio = radio;

        viewHolder.nameView.setText(radio.getRadioName());
        viewHolder.callback = provider;

        // Both conditions must hold for a load; low-end devices never load covers, even with
        // covers enabled.
        if (coverEnabled && !CoreApplication.isLowEndDevice()) {
            // load radio cover picture
            Context applicationContext = getContext().getApplicationContext();
            // The cover URI is asked for with width and height 0, and the request uses the
            // application context.
            com.bumptech.glide.DrawableRequestBuilder<?> imageRequestBuilder = com.bumptech.glide.Glide.with(applicationContext).load(CoverArtManager
                    .getInstance(applicationContext).getCoverUri(radio, 0, 0));
            imageRequestBuilder.placeholder(DrawableIds.ic_cover_track);
            imageRequestBuilder.into(viewHolder.coverImage);
        } else {
            viewHolder.coverImage.setImageDrawable(defaultCover);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(LayoutIds.row_radio_library, parent, false);
            RadioLibraryViewHolder viewHolder = new RadioLibraryViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        RadioLibraryViewHolder viewHolder = (RadioLibraryViewHolder) convertView.getTag();
        bindViewHolder(viewHolder, position);

        return convertView;
    }


    /**
     * Add list of {@link Radio} to display.
     *
     * @param items List of {@link Radio} to display.
     */
    public void addRadios(List<? extends Radio> items) {
        // ArrayAdapter.addAll appends after the current radios and, with notify-on-change at its
        // default, also redraws the list.
        addAll(items);
    }

    @Override
    public void setCoverEnabled(boolean coverEnabled) {
        // Same as the base setter: rows already drawn change only when they are bound again.
        this.coverEnabled = coverEnabled;
    }

    @Override
    public int getSectionForPosition(int position, int section) {
        // Each position is treated as its own section.
        return position;
    }

    @Override
    public String getSectionTitle(int position, int index) {
        Radio radio = getItem(position);
        // When selectedPosition is 0, every title is " # ". Otherwise "jazz fm" gives " J " and an
        // empty name gives " # ".
        if (selectedPosition == 0) {
            return " # ";
        } else {
            return " " + StringUtils.valueOrDefault(
                    radio.getRadioName().isEmpty() ? "#" : radio.getRadioName().toUpperCase().substring(0, 1), "#") + " ";
        }
    }

}
