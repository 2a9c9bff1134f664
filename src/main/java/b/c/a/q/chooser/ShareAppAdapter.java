/*
 * Lists the apps that can receive a share, using ResolveInfo entries. Each row shows the app's
 * icon and label, both loaded through the PackageManager taken from the constructor's context.
 * Rows are inflated from row_share_app when no recycled view is given, and are refilled on every
 * getView call.
 */
package b.c.a.q.chooser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.Ids;
import app.resources.LayoutIds;

import java.util.List;

/**
 * Adapter to manage share apps list
 */
public class ShareAppAdapter extends ArrayAdapter<ResolveInfo> {

    /**
     * The same list is handed to ArrayAdapter and kept here, and getView reads its entries from
     * this kept list.
     */
    public ShareAppAdapter(Context context, int layoutId, List<ResolveInfo> objects) {
        super(context, layoutId, objects);
        resolveInfos = objects;
        packageManager = context.getPackageManager();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if (view == null) {
        LayoutInflater inflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(LayoutIds.row_share_app, null);
      }
      // The icon and label are loaded again from the PackageManager on every bind, so a recycled
      // row never shows the previous app's data.
      ResolveInfo resolveInfo = resolveInfos.get(position);
      ImageView appIconImageView = (ImageView) view.findViewById(Ids.icon);
      appIconImageView.setImageDrawable(resolveInfo.loadIcon(packageManager));
      TextView appNameTextView = (TextView) view.findViewById(Ids.name);
      appNameTextView.setText(resolveInfo.loadLabel(packageManager));
      return view;
    }

  private List<ResolveInfo> resolveInfos;
  private PackageManager packageManager;
}
