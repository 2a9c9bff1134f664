package app.settings2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.LayoutIds;
import app.util2.StringUtils;
import music.provider.ImageLoader;

import com.renvoza.core.viewholders.UserLibraryViewHolder;
import com.sdk.android.djit.datamodels.User;

import java.util.List;

/**
 * Concrete implementation of {@link android.widget.ArrayAdapter} to list users in an
 * {@link android.widget.ListView}.
 */
public class UserLibraryAdapter extends ArrayAdapterBase<User> {

    // passed to each user view holder
    protected ImageLoader imageProvider;

    /**
     * Mandatory public constructor to build an {@link UserLibraryAdapter}.
     *
     * @param context {@link Context} on which view are created.
     */
    public UserLibraryAdapter(Context context, ImageLoader imageProvider) {
        super(context, LayoutIds.row_user_library);
        this.imageProvider = imageProvider;
    }

    public void bindViewHolder(UserLibraryViewHolder viewHolder, int position) {
        User user = getItem(position);

        viewHolder.setUser(user);
        viewHolder.nameView.setText(user.getName());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(LayoutIds.row_user_library, parent, false);

            // The holder is created with the user at the position that first inflated it.
            // bindViewHolder rebinds it to the current user on every call.
            UserLibraryViewHolder viewHolder = new UserLibraryViewHolder(convertView, this,
                    imageProvider, getItem(position));
            convertView.setTag(viewHolder);
        }

        UserLibraryViewHolder viewHolder = (UserLibraryViewHolder) convertView.getTag();
        bindViewHolder(viewHolder, position);

        return convertView;
    }

    /**
     * Add list of {@link User} to display.
     *
     * @param items List of {@link User} to display
     */
    public void addUsers(List<? extends User> items) {
        addAll(items);
    }

    @Override
    public int getSectionForPosition(int position, int section) {
        return position;
    }


    @Override
    public String getSectionTitle(int position, int index) {
        User user = getItem(position);
        // When selectedPosition is 0, every label is " # ".
        if (selectedPosition == 0) {
            return " # ";
        } else {
            String name = user.getName().toUpperCase();
            return " " + StringUtils.valueOrDefault(
                    name.isEmpty() ? "#" : name.substring(0, 1), "#") + " ";
        }
    }

}
