/*
 * Lists music sources, each identified by an Integer id. A row gets the source's name, an icon
 * tinted with the source's color, and, for extended sources, a marker whose visibility follows the
 * account's login state. getView inflates a row or reuses one, then bindViewHolder fills it. Item
 * ids are the Integer hash codes, which equal the ids themselves, and they are declared stable.
 */
package app.settings2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.LayoutIds;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.util2.MusicSourceHelper;
import music.provider.ImageLoader;
import music.provider.ExtendedMusicSource;
import app.media.library.MediaLibrary;

import com.renvoza.core.viewholders.MusicSourceSettingsViewHolder;

import java.util.List;

/**
 * Concrete implementation of {@link com.nhaarman.listviewanimations.ArrayAdapter}
 * to display music sources.
 */
public class MusicSourceSettingsAdapter extends com.nhaarman.listviewanimations.ArrayAdapter<Integer> {

    public MusicSourceSettingsAdapter(Context context, List<Integer> items) {
        // The context argument is neither passed on nor stored.
        super(items);
    }

    @Override
    public long getItemId(int position) {
        // Integer.hashCode returns the int value, so source 100 gets item id 100.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    protected void bindViewHolder(final MusicSourceSettingsViewHolder viewHolder, int position) {
        Integer sourceId = getItem(position);
        String sourceName;

        // Id 100 takes its title from a string resource instead of the source-name lookup, and it
        // skips the login check.
        if (sourceId.intValue() == 100) {
            Resources resources = viewHolder.coverView.getContext().getResources();
            sourceName = resources.getString(ResourceIds.fragment_navigation_drawer_title_devices);

            viewHolder.coverView.setImageResource(
                    MusicSourceHelper.getSourceIcon(MediaLibrary.getInstance().getItem(sourceId)));
            viewHolder.coverView.setColorFilter(
                    MusicSourceHelper.getSourceColor(viewHolder.coverView.getContext(), sourceId));
        } else {
            sourceName = MusicSourceHelper.getSourceNameById(viewHolder.coverView.getContext(),
                    sourceId);
            viewHolder.coverView.setImageResource(
                    MusicSourceHelper.getSourceIcon(MediaLibrary.getInstance().getItem(sourceId)));
            viewHolder.coverView.setColorFilter(
                    MusicSourceHelper.getSourceColor(viewHolder.coverView.getContext(), sourceId));

            ImageLoader musicSource = PlaybackState.getMediaService().getMusicSource(sourceId);
            // The marker is touched only for ExtendedMusicSource. For any other source, a recycled
            // row keeps whatever visibility it had before.
            if (musicSource instanceof ExtendedMusicSource) {
                // Logged in hides the marker, logged out shows it.
                if (((ExtendedMusicSource) musicSource).getAccount().isLoggedIn()) {
                    viewHolder.connectedView.setVisibility(View.GONE);
                } else {
                    viewHolder.connectedView.setVisibility(View.VISIBLE);
                }
            }
        }

        viewHolder.titleView.setText(sourceName);
        // The id is also kept on the holder, so later handlers can tell which source the row
        // stands for.
        viewHolder.sourceIndex = sourceId;
    }

    protected void attachViewHolder(View view) {
        MusicSourceSettingsViewHolder viewHolder = new MusicSourceSettingsViewHolder(view);
        view.setTag(viewHolder);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            // Rows are inflated from row_search_settings.
            convertView = layoutInflater.inflate(LayoutIds.row_search_settings, parent, false);
            attachViewHolder(convertView);
        }

        MusicSourceSettingsViewHolder viewHolder =
                (MusicSourceSettingsViewHolder) convertView.getTag();
        bindViewHolder(viewHolder, position);

        return convertView;
    }
}
