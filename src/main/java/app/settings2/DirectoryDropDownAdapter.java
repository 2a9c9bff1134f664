package app.settings2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.Ids;
import app.resources.LayoutIds;

import java.io.File;

/**
 * Concrete implementation of {@link ArrayAdapter} to contain a list of {@link File}.
 * <p>
 *     Will contain the drop down elements while navigating through the file system.
 * </p>
 */
public class DirectoryDropDownAdapter extends ArrayAdapter<File> {

    /**
     * The resource passed to super is unused because getView inflates the layout itself.
     */
    public DirectoryDropDownAdapter(Context context) {
        super(context, LayoutIds.row_hierarchy_drop_down);
    }

    private void bindDropDownView(DropDownViewHolder viewHolder, int position) {
        File directory = getItem(position);

        viewHolder.nameView.setText(directory.getName());

        // The first entry has no leading icon and gets the right padding mirrored on its left
        // side. Other entries drop the left padding to sit against the icon.
        if (position == 0) {
            viewHolder.iconView.setVisibility(View.GONE);

            // use the right padding on the left side too
            viewHolder.nameView.setPadding(viewHolder.nameView.getPaddingRight(),
                    viewHolder.nameView.getPaddingTop(), viewHolder.nameView.getPaddingRight(),
                    viewHolder.nameView.getPaddingBottom());
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);

            // remove padding on left side for leading icon
            viewHolder.nameView.setPadding(0, viewHolder.nameView.getPaddingTop(),
                    viewHolder.nameView.getPaddingRight(), viewHolder.nameView.getPaddingBottom());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(LayoutIds.row_hierarchy_drop_down, parent, false);

            DropDownViewHolder viewHolder = new DropDownViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        DropDownViewHolder viewHolder = (DropDownViewHolder) convertView.getTag();
        bindDropDownView(viewHolder, position);

        return convertView;
    }

    private static class DropDownViewHolder {

        // icon view of the current directory
        public ImageView iconView;

        // name view of the current directory
        public TextView nameView;

        public DropDownViewHolder(View target) {
            this.iconView = (ImageView) target.findViewById(Ids.row_hierarchy_drop_down_icon);
            this.nameView = (TextView) target.findViewById(Ids.row_hierarchy_drop_down_name);
        }
    }
}
