/*
 * Shows a grid or list of cover images from an array of URI strings. Each row is inflated from
 * row_gallery_cover when no recycled view is passed in. On every call the row's cover ImageView
 * gets a Glide load with rounded corners, FIT_CENTER scaling and the track cover placeholder. The
 * array is the only data source, so getCount and getItem index it directly.
 */
package b.c.a.q.chooser;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.resources.Dimens;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.ui.image.RoundedTransformBuilder;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GalleryCoverAdapter extends BaseAdapter {

    public GalleryCoverAdapter(Context context, String[] covers) {
        this.context = context;
        this.coverUrls = covers;
    }

    /**
     * The cover array must not be null, because its length is the row count.
     */
    @Override
    public int getCount() {
        return coverUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return coverUrls[position];
    }

    /**
     * Every row reports id 0, so the ids do not tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(LayoutIds.row_gallery_cover, null);
        }
        ImageView coverImageView = (ImageView) view.findViewById(Ids.cover);

        // A new rounded-corner transformation is built for each row, with its radius read from the
        // activity_gallery_covers_cover_radius dimension in pixels.
        RoundedTransformBuilder transformBuilder = new RoundedTransformBuilder();
        transformBuilder.setContext(context);
        transformBuilder.setCornerRadius(context.getResources()
                .getDimensionPixelSize(Dimens.activity_gallery_covers_cover_radius));
        transformBuilder.setScaleType(ImageView.ScaleType.FIT_CENTER);
        BitmapTransformation transformation = transformBuilder.build();

        String imageResource = (String)getItem(position);

        // A null entry in the array is passed to Glide as a null Uri. Glide uses the application
        // context, so the load is not tied to an activity.
        DrawableRequestBuilder<Uri> imageRequestBuilder = Glide.with(context.getApplicationContext())
                .load(imageResource != null ? Uri.parse(imageResource) : null);
        imageRequestBuilder.transform(transformation);
        imageRequestBuilder.placeholder(DrawableIds.ic_cover_track);
        imageRequestBuilder.into(coverImageView);
        return view;
    }

    private String[] coverUrls;
    private Context context;
}
