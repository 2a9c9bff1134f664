package app.settings2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources.DrawableIds;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.core.CoreApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This {@link android.widget.ListAdapter} implementation allows the user to navigate through a
 * directory of audio files.
 */
public class FileBrowserAdapter extends BaseAdapter {

    /**
     * Interface to be implemented by classes wanted to be notified when
     * a file overflow item is clicked.
     */
    public interface FileOverflowListener {

        /**
         * To be executed when a file overflow item is clicked.
         * @param file The clicked file.
         * @param fileView The file view for which the click event happened.
         */
        void onFileOverflow(File file, View fileView);
    }

    /**
     * Interface to be implemented by classes wanted to be notified when a file row item is clicked.
     */
    public interface FileClickListener {

        /**
         * To be executed when a file item is clicked.
         * @param file The clicked file.
         */
        void onFileClick(File file);
    }

    /**
     * Interface to be implemented by classes wanted to be notified when a directory row item is
     * clicked.
     */
    public interface DirectoryClickListener {

        /**
         * To be executed when a directory item is clicked.
         * @param directory The clicked directory.
         */
        void onDirectoryClick(File directory);
    }

    private static final String TAG = FileBrowserAdapter.class.getSimpleName();

    // contains directories
    private final List<File> directories;

    // contains audio files
    private final List<File> audioFiles;

    // context of this adapter's views
    private final Context context;

    // metadata retriever tool
    private MediaMetadataRetriever metadataRetriever;

    // whether to show covers or not
    private boolean showCovers;

    // drawable resource to use as default cover
    private final Drawable defaultCover;

    // comparator of files
    private Comparator<File> fileComparator;

    // directory click listener
    private DirectoryClickListener directoryListener;

    // file click listener
    private FileClickListener fileClickListener;

    // file overflow listener
    private FileOverflowListener overflowListener;
    
    /**
     * Mandatory constructor to build a {@link FileBrowserAdapter} instance.
     * @param context the context of all views.
     * @throws IllegalArgumentException if the context is <code>null</code>.
     */
    public FileBrowserAdapter(Context context) {
        // Directories are always listed before audio files. Each group is sorted by its own
        // setter.
        super();

        if (context == null) {
            throw new IllegalArgumentException("Context can not be null.");
        }
        this.context = context;
        this.directories = new ArrayList<>();
        this.audioFiles = new ArrayList<>();
        this.metadataRetriever = new MediaMetadataRetriever();
        this.showCovers = true;
        this.fileComparator = new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // The comparison ignores case by lowering both names, so "b.mp3" sorts after
                // "A.mp3".
                return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
            }
        };

        defaultCover = ContextCompat.getDrawable(context, DrawableIds.ic_cover_track);
    }

    /**
     * Positions 0 to directories.size()-1 are directories and the rest are audio files. For
     * example, 3 directories and 5 files give positions 0–2 as directories and 3–7 as files.
     */
    public int getCount() {
        // number of directories + number of audio files
        return directories.size() + audioFiles.size();
    }

    public Object getItem(int position) {
        if (position < directories.size()) {
            return directories.get(position);
        } else {
            int audioIndex = position - directories.size();
            return audioFiles.get(audioIndex);
        }
    }

    /**
     * The type must match the layout inflated in getView, so a recycled directory row is never
     * bound as an audio row.
     */
    @Override
    public int getItemViewType(int position) {
        // 0 --> directory view
        // 1 --> audio file view
        if (position < directories.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Ids are only positions and change whenever the lists are replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < directories.size()) {
            return createDirectoryView(position, convertView, parent);
        } else {
            int audioIndex = position - directories.size();
            return createAudioFileView(audioIndex, convertView, parent);
        }
    }

    /**
     * Set {@link File} that contain audio files.
     *
     * @param audioFiles Audio files to display.
     */
    public void setAudioFiles(List<File> audioFiles) {
        // Sorts the caller's list in place before copying it. Neither setter calls
        // notifyDataSetChanged, so the caller must refresh the view.
        Collections.sort(audioFiles, fileComparator);
        this.audioFiles.clear();
        this.audioFiles.addAll(audioFiles);
    }

    /**
     * Set {@link File} that contain result directories.
     *
     * @param directories Result directories to display.
     */
    public void setDirectories(List<File> directories) {
        Collections.sort(directories, fileComparator);
        this.directories.clear();
        this.directories.addAll(directories);
    }

    private View createDirectoryView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(LayoutIds.row_directory, parent, false);

            DirectoryViewHolder viewHolder = new DirectoryViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        }

        File directory = directories.get(position);
        bindDirectoryView((DirectoryViewHolder) convertView.getTag(), directory);

        return convertView;
    }

    /**
     * Set whether to show covers or not.
     * <p>
     *     Note that the default value is <code>true</code>.
     * </p>
     * @param showCovers <code>true</code> to show covers, <code>false</code> otherwise.
     */
    public void setShowCovers(boolean showCovers) {
        this.showCovers = showCovers;
    }

    /**
     * Check if this will show covers or not.
     *
     * @return <code>true</code> if audio views will show covers, <code>false</code> otherwise.
     */
    public boolean isShowCovers() {
        return showCovers;
    }

    /**
     * Set the {@link DirectoryClickListener} to be executed when a directory row
     * is clicked.
     *
     * @param listener The {@link DirectoryClickListener} to set or <code>null</code> to
     *                 remove the current listener and disable the directory click handling.
     */
    public void setDirectoryListener(DirectoryClickListener listener) {
        this.directoryListener = listener;
    }

    /**
     * Set the {@link FileClickListener} to be executed when an audio file row
     * is clicked.
     *
     * @param listener The {@link FileClickListener} to set or <code>null</code> to
     *                 remove the current listener and disable click handling.
     */
    public void setFileClickListener(FileClickListener listener) {
        this.fileClickListener = listener;
    }


    /**
     * Set the {@link FileOverflowListener} to be executed when an audio file row's
     * overflow button is clicked.
     *
     * @param listener The {@link FileOverflowListener} to set or <code>null</code> to
     *                 remove the current listener and disable overflow click handling.
     */
    public void setOverflowListener(FileOverflowListener listener) {
        overflowListener = listener;
    }

    private void bindDirectoryView(DirectoryViewHolder viewHolder, File directory) {
        viewHolder.nameView.setText(directory.getName());
        viewHolder.file = directory;
    }

    private View createAudioFileView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(LayoutIds.row_audio_file, parent, false);

            AudioFileViewHolder viewHolder = new AudioFileViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        }

        File audioFile = audioFiles.get(position);
        bindAudioFileView((AudioFileViewHolder) convertView.getTag(), audioFile);

        return convertView;
    }

    private void bindAudioFileView(AudioFileViewHolder viewHolder, File audioFile) {
        viewHolder.nameView.setText(audioFile.getName());
        viewHolder.file = audioFile;

        String path = audioFile.getAbsolutePath();
        // The name view's tag remembers which path last loaded a cover into this row. It is used
        // to skip reloading when the same file is bound again.
        String viewPath = (String) viewHolder.nameView.getTag();

        // With covers off, the tag is cleared so that turning covers back on loads the cover
        // again.
        if (!showCovers) {
            viewHolder.nameView.setTag(null);
            viewHolder.iconView.setImageResource(DrawableIds.ic_cover_track);
        } else if (!path.equals(viewPath)) {
            viewHolder.nameView.setTag(path);

            // set the cover of the audio file
            try {
                // Reading metadata runs on the calling thread, which is the UI thread during
                // getView, and it repeats for every new path shown in the row.
                metadataRetriever.setDataSource(path);
                byte[] embeddedPic = metadataRetriever.getEmbeddedPicture();
                // Low end devices still read the embedded picture but always show the default
                // cover.
                if (embeddedPic == null || CoreApplication.isLowEndDevice()) {
                    // the File does not contain an image
                    viewHolder.iconView.setImageDrawable(defaultCover);
                } else {
                    com.bumptech.glide.DrawableRequestBuilder<?> imageRequestBuilder = com.bumptech.glide.Glide.with(context).load(embeddedPic);
                    imageRequestBuilder.centerCrop();
                    imageRequestBuilder.dontAnimate();
                    imageRequestBuilder.placeholder(DrawableIds.ic_cover_track);
                    imageRequestBuilder.error(DrawableIds.ic_cover_track);

                    imageRequestBuilder.into(viewHolder.iconView);
                }
            } catch (RuntimeException exception) {
                // May happen if the path does not belong to a media file
                Log.e(TAG, "MediaMetadataRetriever#setDataSource() failed.", exception);
                // The tag has already been set to this path, so a failed file is not retried while
                // the row shows it.
                viewHolder.iconView.setImageResource(DrawableIds.ic_cover_track);
            }
        }
    }

    private static class DirectoryViewHolder implements View.OnClickListener {

        // directory linked to this holder
        public File file;

        // name view of this directory
        public TextView nameView;

        // directory adapter associated to this holder
        private final FileBrowserAdapter adapter;

        public DirectoryViewHolder(FileBrowserAdapter adapter, View target) {
            this.adapter = adapter;

            nameView = (TextView) target.findViewById(Ids.row_directory_name);

            // set click listeners on views
            target.setOnClickListener(this);
        }

        /**
         * The file comes from the last bind. A null listener makes the click do nothing.
         */
        @Override
        public void onClick(View v) {
            if (adapter.directoryListener != null) {
                adapter.directoryListener.onDirectoryClick(file);
            }
        }
    }

    private static class AudioFileViewHolder implements View.OnClickListener {

        // name view of this audio file
        public TextView nameView;

        // icon view of this audio file, can show its cover
        public ImageView iconView;

        // audio file linked to this holder
        public File file;

        // audio file adapter associated to this holder
        private final FileBrowserAdapter adapter;

        public AudioFileViewHolder(FileBrowserAdapter adapter, View target) {
            this.adapter = adapter;

            nameView = (TextView) target.findViewById(Ids.row_audio_file_name);
            iconView = (ImageView) target.findViewById(Ids.row_audio_file_icon);

            // set click listeners on views
            target.setOnClickListener(this);
            target.findViewById(Ids.row_audio_file_overflow).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click on the overflow with no overflow listener falls through to the file click
            // listener.
            if (v.getId() == Ids.row_audio_file_overflow && adapter.overflowListener != null) {
                adapter.overflowListener.onFileOverflow(file, v);
            } else if (adapter.fileClickListener != null) {
                adapter.fileClickListener.onFileClick(file);
            }
        }
    }
}
