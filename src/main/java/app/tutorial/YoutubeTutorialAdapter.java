package app.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belberio.apps.renvoza.expert.R;
import com.renvoza.edjingexpert.activities.YoutubePlayerActivity;

/**
 * An adapter for the {@link RecyclerView} listing the tutorial videos.
 */
public class YoutubeTutorialAdapter extends RecyclerView.Adapter<YoutubeTutorialAdapter.VideoViewHolder> {

    /**
     * The titles of all the videos
     */
    private String[] titles;

    /**
     * The context, expected to be an Activity to start the video player
     */
    private Context context;

    /**
     * The {@link Resources} for drawables
     */
    private Resources resources;

    /**
     * Whether the device is a tablet
     */
    private boolean isTablet;

    /**
     * Constructor
     * @param context the context, expected to be an Activity
     * @param titles  the video titles
     */
    public YoutubeTutorialAdapter(Context context, String[] titles) {
        // The array is kept as given, not copied, so the caller's titles must be valid for every
        // position the list shows.
        this.titles = titles;
        this.context = context;
        this.resources = context.getResources();
        // Read once at construction, so a configuration change to or from tablet layout needs a
        // new adapter to switch video ids.
        isTablet = resources.getBoolean(R.bool.isTablet);
    }

    /**
     * Get the appropriate tutorial icon for the given position
     * @param position the position of the item
     * @return the icon to be used in the item header
     */
    private Drawable getTutorialIcon(int position) {
        // Positions 0 to 5 must match the order of the titles array and of getVideoId and
        // getVideoIcon; anything else throws.
        switch (position) {
            case 0: return loadDrawable(R.drawable.ic_tuto_beatgrid);

            case 1: return loadDrawable(R.drawable.ic_tuto_cue);

            case 2: return loadDrawable(R.drawable.ic_tuto_freeze);

            case 3: return loadDrawable(R.drawable.ic_tuto_fx);

            case 4: return loadDrawable(R.drawable.ic_tuto_loop);

            case 5: return loadDrawable(R.drawable.ic_tuto_precue);

            default: throw new IllegalStateException("Not a valid position");
        }
    }

    /**
     * Load a drawable from resources. Only the appropriate method will be called depending on SDK.
     * @param id the drawable id
     * @return the drawable
     */
    @SuppressLint("NewApi")
    private Drawable loadDrawable(int id) {
        // The two-argument overload with a null theme exists from Lollipop on; older releases only
        // have the deprecated single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resources.getDrawable(id, null);
        } else {
            //noinspection deprecation
            return resources.getDrawable(id);
        }
    }

    /**
     * Get the appropriate youtube video id for the given position in grid
     * If tablet mode, will retrieve the tablet id
     * @param position the position of the item
     * @return the video id
     */
    private String getVideoId(int position) {
        // Tablet and phone use separate video lists, but both are indexed by the same six
        // positions.
        if (isTablet) {
            switch (position) {
                case 0: return "pZvaBKtrnsk";

                case 1: return "r-uiFMtWYjY";

                case 2: return "JOs_l--M3aM";

                case 3: return "e9DOVjqf9as";

                case 4: return "3qJ9A4QXQ28";

                case 5: return "FypU_PU_xhQ";

                default: throw new IllegalStateException("Not a valid position");
            }
        } else {
            switch (position) {
                case 0: return "GKwNnBkj3cc";

                case 1: return "Yec9wjD31lo";

                case 2: return "wnQ9bOD-wjQ";

                case 3: return "_8cZoCQO4LM";

                case 4: return "ju0EgMb934A";

                case 5: return "I4TIfIXBwlM";

                default: throw new IllegalStateException("Not a valid position");
            }
        }
    }

    /**
     * Get the appropriate video icon for the given position
     * @param position the position of the item
     * @return the icon to be used in the item header
     */
    private Drawable getVideoIcon(int position) {
        // Thumbnails follow the same position order as getTutorialIcon and getVideoId.
        switch (position) {
            case 0: return loadDrawable(R.drawable.ic_tuto_video_beatlist);

            case 1: return loadDrawable(R.drawable.ic_tuto_video_cue);

            case 2: return loadDrawable(R.drawable.ic_tuto_video_freeze);

            case 3: return loadDrawable(R.drawable.ic_tuto_video_fx);

            case 4: return loadDrawable(R.drawable.ic_tuto_video_loop);

            case 5: return loadDrawable(R.drawable.ic_tuto_video_precue);

            default: throw new IllegalStateException("Not a valid position");
        }
    }

    @Override
    public int getItemCount() {
        // More than six titles would make binding past position 5 throw IllegalStateException.
        return titles.length;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {

        // The id is stored on the holder so the click handler can open the video shown at the
        // moment of the click, even after recycling.
        holder.videoId = getVideoId(position);
        holder.thumbnail.setImageDrawable(getVideoIcon(position));
        holder.title.setText(titles[position]);
        // Padding is set before the left drawable, which keeps the icon spaced from the title
        // text.
        holder.title.setCompoundDrawablePadding(resources.getDimensionPixelOffset(R.dimen.compound_padding_video));
        holder.title.setCompoundDrawablesWithIntrinsicBounds(getTutorialIcon(position), null, null, null);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false lets RecyclerView attach the view itself while still applying the parent's
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youtube_video, parent, false);

        return new VideoViewHolder(view);
    }

    /**
     * ViewHolder for the Recyclerview
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView thumbnail;

        public TextView title;

        public String videoId;

        /**
         * Constructor
         * @param itemView the view
         */
        public VideoViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.thumbnail_video);

            title = itemView.findViewById(R.id.video_title);

            // Only the thumbnail is clickable; tapping the title does nothing.
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // videoId is set in onBindViewHolder, so a click on a holder that was never bound
            // throws.
            if (videoId != null) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    Intent startVideoActivity = new Intent(activity, YoutubePlayerActivity.class);
                    // The player reads the id from the "BUNDLE.video_id" extra; both sides must
                    // use the same key.
                    startVideoActivity.putExtra("BUNDLE.video_id", videoId);

                    activity.startActivity(startVideoActivity);
                } else {
                    // An application context cannot be used here, so the adapter must be built
                    // with an Activity.
                    throw new IllegalStateException("Context is not an Activity");
                }
            } else {
                throw new IllegalStateException("VideoId must not be null");
            }
        }
    }
}
