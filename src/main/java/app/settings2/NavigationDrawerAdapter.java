package app.settings2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources.ColorIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.PlaybackState;
import app.util2.MiscUtils;
import app.util2.MusicSourceHelper;
import app.cache.LocalSource;

import com.renvoza.core.models.MusicSourceNavigationDrawerItem;
import com.renvoza.core.models.NavigationDrawerItem;

import java.util.List;

/**
 * Concrete implementation of {@link ArrayAdapter} for the navigation drawer's list.
 */
public class NavigationDrawerAdapter extends ArrayAdapter<NavigationDrawerItem> {
    /**
     * Represent the selected source position.
     */
    private int selectedIndex;
    /**
     * {@link List} of {@link NavigationDrawerItem} to displays.
     */
    private List<NavigationDrawerItem> items;

    /**
     * NavigationDrawerAdapter's public constructor.
     *
     * @param context {@link Context} to call.
     * @param items {@link List} of {@link NavigationDrawerItem} to displays.
     */
    public NavigationDrawerAdapter(Context context, List<NavigationDrawerItem> items) {
        super(context, LayoutIds.row_menu_item, items);
        // This is the same list instance given to super, so changes through getItems() affect the
        // adapter directly.
        this.items = items;
    }

    /**
     * Method to get the adapter items.
     *
     * @return the {@link List} of {@link NavigationDrawerItem} held by the adapter.
     */
    public List<NavigationDrawerItem> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(parent);
        }

        bindItemView(convertView, position);
        return convertView;
    }

    /**
     * Method to set the selected item.
     *
     * @param selectedIndex the clicked {@link NavigationDrawerItem} position.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    private void bindItemView(View target, int position) {
        NavigationDrawerItem item = getItem(position);
        NavigationItemViewHolder viewHolder = (NavigationItemViewHolder) target.getTag();

        viewHolder.iconView.setImageResource(item.getIconResourceId());
        viewHolder.iconView.setVisibility(View.VISIBLE);
        viewHolder.titleView.setText(item.getName());

        // selectedIndex starts at 0, so the first item is highlighted until setSelectedIndex is
        // called.
        if (position == selectedIndex) {
            if (item instanceof MusicSourceNavigationDrawerItem) {
                MusicSourceNavigationDrawerItem musicSourceItem =
                        (MusicSourceNavigationDrawerItem) item;

                // A selected music source takes its own color, and any other selected item takes
                // the accent color.
                viewHolder.container.setBackgroundColor(MusicSourceHelper.getSourceColor(
                        getContext(), musicSourceItem.getMusicSource().getId()));
            } else {
                viewHolder.container.setBackgroundColor(MiscUtils.getAccentColor(getContext()));
            }

            viewHolder.iconView.setAlpha(1f);
            viewHolder.titleView.setAlpha(1f);
        } else {
            // Unselected items are dimmed to 0.5. During auto play, non-local music sources are
            // dimmed further to 0.1 on the limited background.
            if (!PlaybackState.isAutoPlay() ||
                    !(item instanceof MusicSourceNavigationDrawerItem) ||
                    ((MusicSourceNavigationDrawerItem) item).getMusicSource()
                    instanceof LocalSource) {

                viewHolder.container.setBackgroundColor(ContextCompat.getColor(getContext(),
                        ColorIds.transparent));

                viewHolder.iconView.setAlpha(0.5f);
                viewHolder.titleView.setAlpha(0.5f);
            } else {
                viewHolder.container.setBackgroundColor(ContextCompat.getColor(getContext(),
                        ColorIds.fragment_navigation_drawer_limited));
                
                viewHolder.iconView.setAlpha(0.1f);
                viewHolder.titleView.setAlpha(0.1f);
            }
        }
    }

    private View createItemView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View convertView = inflater.inflate(LayoutIds.row_menu_item, parent, false);

        NavigationItemViewHolder viewHolder = new NavigationItemViewHolder(convertView);
        convertView.setTag(viewHolder);

        return convertView;
    }

    /**
     * ViewHolder class to make the association between widgets and their relative data.
     */
    protected static class NavigationItemViewHolder {
        /**
         * {@link ImageView} to be located on the left of the drawer item.
         */
        ImageView iconView;
        /**
         * {@link TextView} that contains the drawer item's name.
         */
        TextView titleView;
        /**
         * {@link View} that contains this view.
         */
        View container;

        /**
         * NavigationItemViewHolder's constructor.
         *
         * @param target {@link View} holding the concerned fields.
         */
        protected NavigationItemViewHolder(View target) {
            this.iconView = (ImageView) target.findViewById(Ids.row_menu_item_icon);
            this.titleView = (TextView) target.findViewById(Ids.row_menu_item_text);
            this.container = target.findViewById(Ids.row_menu_item_container);
        }
    }
}
