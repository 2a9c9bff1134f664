/*
 * Lets the user browse storage folders, listing subfolders and files whose extension maps to an
 * audio MIME type, and load or queue those files as tracks. initContent must run first: it builds
 * the views and adapters, collects the storage roots plus a virtual root placeholder, and opens
 * the folder saved in preferences or a default one. navigateToDirectory is the single path for
 * changing folder; it saves the path, rebuilds the breadcrumb through buildBackStack and
 * getParentDirectory (which also sets previousDirectory for back navigation) and refills the list.
 * Scroll states are pushed when entering a subfolder and popped by restoreScrollPosition when
 * going back or picking a breadcrumb. A clicked file is matched to a library track by path, or
 * built from its own tags.
 */
package com.renvoza.core.activities.library;

import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import app.cache.LocalSource;
import app.media.library.MediaLibrary;
import app.resources.Dimens;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.resources.MenuAndPopupIds;
import app.resources.PlaybackState;
import app.dranera.PlaylistAddingManager;
import app.dranera.QueueManager;
import app.core.CoreApplication;
import app.listview.ListViewAdapterHolder;
import app.settings2.DirectoryDropDownAdapter;
import app.settings2.FileBrowserAdapter;
import app.util2.AudioFileLoader;
import app.util2.StorageUtils;
import app.session.TrackUtils;

import com.belberio.android.sdk.multisource.local.data.LocalTrack;
import com.renvoza.core.models.FakeLocalTrack;
import com.renvoza.core.ui.dialog.CreatePlaylistDialogs;
import com.renvoza.core.ui.dialog.DialogCallbacks;
import com.sdk.android.djit.datamodels.Track;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class FolderNavigationActivity extends AbstractLibraryActivity implements FileBrowserAdapter.DirectoryClickListener,
        FileBrowserAdapter.FileClickListener, FileBrowserAdapter.FileOverflowListener, PopupMenu.OnMenuItemClickListener,
        DialogCallbacks.DialogCallback {

    /**
     * Preference key for the last opened folder path; navigateToDirectory writes it and
     * initContent reads it.
     */
    private static final String KEY_LAST_DIRECTORY_LOADED_PATH = "FolderNavigationActivity.Keys.KEY_LAST_DIRECTORY_LOADED_PATH";

    private SharedPreferences preferences;

    private ListView listView;

    /**
     * Null until the first navigation; compared by File equality, which compares paths.
     */
    private File currentDirectory;
    /**
     * Next folder up from currentDirectory, as computed in buildBackStack; null at the top, where
     * back leaves the activity.
     */
    private File previousDirectory;
    /**
     * Marker for the virtual top level that lists the storage roots; code recognises it by
     * equality and never checks it on disk.
     */
    private File rootPlaceholder;
    /**
     * Storage paths that existed and were directories when initContent ran.
     */
    private List<File> rootDirectories;

    private TextView titleView;
    private ListViewAdapterHolder controller;
    private FileBrowserAdapter contentAdapter;
    private DirectoryDropDownAdapter breadcrumbAdapter;

    /**
     * Entries are pushed only by onDirectoryClick, so the stack holds one saved state per ancestor
     * of the folder reached by clicking.
     */
    private Stack<ListViewState> scrollStates;
    /**
     * Track from the most recent overflow menu; onMenuItemClick acts on it.
     */
    private Track selectedTrack;
    /**
     * Library tracks fetched once in initContent and not refreshed by this class; findTrack
     * searches them by path.
     */
    private List<Track> tracks;

    /**
     * Pops states until one has the current folder's path, discarding the states of deeper
     * folders. Example: after clicking from a into a/b and then a/b/c, the stack is [a, a/b];
     * picking a from the breadcrumb pops a/b, then restores a. If nothing matches, the stack ends
     * empty and the scroll is left as is.
     */
    private void restoreScrollPosition() {
        String currentPath = currentDirectory.getPath();
        while (!scrollStates.isEmpty()) {
            final ListViewState state = scrollStates.pop();
            if (currentPath.equals(state.getPath())) {
                // Restore the scroll
                listView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            listView.onRestoreInstanceState(state.getScrollState());
                        }
                    });
                break;
            }
        }
    }

    /**
     * Looks for a library track whose music URL equals the file path exactly. Failing that, it
     * reads the file's tags and builds a FakeLocalTrack from the file URI, title, artist and
     * album. It returns null when the loader returns null or throws, and callers then do nothing.
     */
    private Track findTrack(File audioFile) {
        String path = audioFile.getPath();
        LocalTrack existingTrack = null;

        // Find first in media store
        for (Track track : tracks) {
            LocalTrack localTrack = (LocalTrack) track;
            if (path.equals(localTrack.getMusicUrl())) {
                existingTrack = localTrack;
                break;
            }
        }
        if (existingTrack == null) {
            // Read track info, just in case
            try {
                AudioFile audioFileTmp = AudioFileLoader.loadAudioFile(path);
                // If one is found, create a fake local track
                if (audioFileTmp != null) {
                    Tag tag = audioFileTmp.getTag();
                    String trackTitle = tag == null ? null : tag.getFirst(FieldKey.TITLE);
                    // Falls back to the file name, so "song.mp3" with no title tag shows as
                    // "song.mp3"; artist and album become "" when there is no tag at all.
                    if (trackTitle == null || trackTitle.isEmpty()) {
                        trackTitle = audioFile.getName();
                    }
                    return new FakeLocalTrack(
                        audioFile.toURI().toString(),
                        trackTitle,
                        tag == null ? "" : tag.getFirst(FieldKey.ARTIST),
                        tag == null ? "" : tag.getFirst(FieldKey.ALBUM),
                        null);
                }
            } catch (Exception e) {
                // The file metadata could not be read
                CoreApplication.getCoreComponent()
                    .getLogger()
                    .recordException(
                        new IllegalArgumentException(
                            "An error occurred when trying to use the MediaMetadataRetriever with the "
                                + "following audio File path:  "
                                + audioFile.getAbsolutePath()));
                // Null tells onFileClick and onFileOverflow to ignore the file.
                return null;
            }
        }
        return existingTrack;
    }

    /**
     * Rejects null, missing or non-directory targets with IllegalStateException, with
     * rootPlaceholder exempt from those checks. Reselecting the current folder returns before
     * anything is written or refreshed.
     */
    private void navigateToDirectory(File directory) {
        // The root placeholder never exists on disk; it lists the storage roots.
        if (directory == null || !directory.exists() && !directory.equals(rootPlaceholder)) {
            if (directory != null) {
                throw new IllegalStateException(
                    "Directory does not exist : " + directory.getName());
            } else {
                throw new IllegalStateException("Directory does not exist.");
            }
        }
        if (!directory.isDirectory() && !directory.equals(rootPlaceholder)) {
            throw new IllegalStateException("Not a directory. " + directory.getPath());
        }
        if (currentDirectory != null && currentDirectory.equals(directory)) {
            return;
        }

        this.currentDirectory = directory;

        // Display title
        titleView.setText(currentDirectory.getName());

        // Save last loaded directory
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        // The placeholder's path "root" is stored too; initContent later rebuilds a File equal to
        // rootPlaceholder from it.
        preferencesEditor.putString(KEY_LAST_DIRECTORY_LOADED_PATH, currentDirectory.getPath());
        preferencesEditor.apply();

        // Display breadcrumb
        buildBackStack(directory);

        // Populate contentAdapter
        populateFolderAdapter(directory);
        onListContentChanged();
    }

    /**
     * At the placeholder only the storage roots are shown. Elsewhere subfolders are kept, and
     * files are kept only if the MIME type from their extension starts with "audio/": a.mp3 gives
     * "audio/mpeg" and is kept, notes.txt is dropped. If listFiles returns null, for example when
     * the folder is unreadable, both lists stay empty. Entries keep listFiles order.
     */
    private void populateFolderAdapter(File currentDirectory) {
        List<File> directories = new ArrayList<>();
        List<File> files = new ArrayList<>();

        // Root?
        if (currentDirectory.equals(rootPlaceholder)) {
            directories.addAll(rootDirectories);
        } else {
            File[] directoryFiles = currentDirectory.listFiles();
            if (directoryFiles != null) {
                // Separate into directories and files
                for (File file : directoryFiles) {
                    if (file.isDirectory()) {
                        directories.add(file);
                    } else {
                        try {
                            String mimeType = getMimeType(file.toURI().toURL().toString());
                            if (mimeType != null && mimeType.startsWith("audio/")) {
                                files.add(file);
                            }
                        } catch (MalformedURLException e) {
                            // Error
                            Log.e("Folder Activity", "populateFolderAdapter Error", e);
                        }
                    }
                }
            }
        }

        contentAdapter.setDirectories(directories);
        contentAdapter.setAudioFiles(files);
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters: every field that navigateToDirectory uses is set before the final call to it.
     */
    @Override
    public void initContent() {
        setContentView(LayoutIds.activity_folder_navigation);

        Toolbar toolbar =
            (Toolbar) findViewById(Ids.activity_folder_navigation_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // Initialize state holder that will help keep track of scroll states for different
        // directories the user is browsing
        scrollStates = new Stack<>();

        // Setup the dropdown adapter
        breadcrumbAdapter = new DirectoryDropDownAdapter(this);
        titleView = (TextView) findViewById(Ids.activity_folder_navigation_title);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Fetch the tracks
        tracks = ((LocalSource) MediaLibrary.getInstance().getItem(0)).getAllTracks(0).getResultList();

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        // Set the drop down
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(breadcrumbAdapter);
        popup.setAnchorView(titleView);

        popup.setModal(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Offset the dropdown horizontally on older versions
            popup.setHorizontalOffset(
                getResources()
                    .getDimensionPixelSize(
                        Dimens.activity_folder_navigation_list_popup_menu_horizontal_offset));
        }
        popup.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A breadcrumb jump does not push the current folder's scroll state; it only
                    // tries to restore the target's.
                    File file = breadcrumbAdapter.getItem(position);
                    navigateToDirectory(file);
                    restoreScrollPosition();
                    popup.dismiss();
                }
            });

        // Open the dropdown!
        titleView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.show();
                }
            });

        // Set up the ListView
        listView = (ListView) findViewById(Ids.activity_folder_navigation_list_view);

        // Set up the empty view
        View emptyView = findViewById(Ids.activity_folder_navigation_empty_view);

        // Set up the ListView Adapter
        contentAdapter = new FileBrowserAdapter(this);
        contentAdapter.setDirectoryListener(this);
        contentAdapter.setFileClickListener(this);
        contentAdapter.setOverflowListener(this);

        // The controller is hidden in onResume and shown in releaseController.
        this.controller = PlaybackState.getSettings().createForFolders(this, listView, contentAdapter);
        listView.setEmptyView(emptyView);

        listView.setOnScrollListener(
            new AbsListView.OnScrollListener() {
                // Covers are turned off while the list moves. When it goes idle they are turned
                // back on, and the list is redrawn only if they had been off.
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Update cover display
                    if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        contentAdapter.setShowCovers(false);
                    } else if (!contentAdapter.isShowCovers()) {
                        contentAdapter.setShowCovers(true);
                        contentAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onScroll(
                    AbsListView view,
                    int firstVisibleItem,
                    int visibleItemCount,
                    int totalItemCount) {
                    onListScrolled(firstVisibleItem);
                }
            });

        // Relative File used only as an identity marker for the top level.
        rootPlaceholder = new File("root");
        rootDirectories = new ArrayList<>();
        // Storage paths that are missing or not directories are skipped.
        for (String storagePath : StorageUtils.getStoragePaths()) {
            File directory = new File(storagePath);
            if (directory.exists() && directory.isDirectory()) {
                rootDirectories.add(directory);
            }
        }

        // First directory loaded
        File directory = null;
        String rootDirectoryPath = preferences.getString(KEY_LAST_DIRECTORY_LOADED_PATH, null);
        if (rootDirectoryPath != null) {
            directory = new File(rootDirectoryPath);
        }
        // The root placeholder never exists on disk; it lists the storage roots.
        if (directory == null || !directory.exists() && !directory.equals(rootPlaceholder)) {
            // With exactly one storage root, that root opens directly; with none or several, the
            // placeholder opens.
            directory = rootDirectories.size() == 1 ? rootDirectories.get(0) : rootPlaceholder;
        }

        // Must stay last, since it uses the adapters, preferences and root list set up above.
        navigateToDirectory(directory);
    }

    @Override
    protected void releaseController() {
        controller.show();
    }

    @Override
    public void onBackPressed() {
        // previousDirectory is null at the top level: at the placeholder, or at the only storage
        // root.
        if (previousDirectory != null) {
            navigateToDirectory(previousDirectory);
            restoreScrollPosition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Every action targets selectedTrack, which onFileOverflow set; unknown ids return false
        // so other handlers can take them.
        final int itemId = menuItem.getItemId();

        if (itemId == Ids.popup_music_add_to_current_queue) {
            QueueManager.getInstance().addTrack(selectedTrack);
            return true;
        } else if (itemId == Ids.popup_music_remove_from_current_queue) {
            QueueManager.getInstance().removeTrack(selectedTrack);
            return true;
        } else if (itemId == Ids.popup_music_add_to_playlist) {
            if (selectedTrack instanceof LocalTrack) {
                PlaylistAddingManager.getInstance().showAddDialogForTrack(this, selectedTrack);
            } else {
                // Only LocalTrack instances may go to a playlist; onFileOverflow hides this item
                // in any case.
                throw new IllegalArgumentException(
                    "Only local track can be added to playlist. Found: " + selectedTrack);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow goes to the parent folder, the same as back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.hide();
    }

    /**
     * Walks up from the current folder, giving a list ordered current first. Element 1 becomes
     * previousDirectory, and the breadcrumb is filled top first. Example with one root R: current
     * R/Music gives [R/Music, R], so previousDirectory is R and the breadcrumb reads R, R/Music.
     * With several roots the placeholder is added above R.
     */
    private void buildBackStack(File currentDirectory) {
        List<File> directoryStack = new ArrayList<>();
        directoryStack.add(currentDirectory);
        File parentDirectory = currentDirectory;
        while ((parentDirectory = getParentDirectory(parentDirectory)) != null) {
            directoryStack.add(parentDirectory);
        }
        if (directoryStack.size() <= 1) {
            previousDirectory = null;
        } else {
            previousDirectory = directoryStack.get(1);
        }

        // Build backstack!
        breadcrumbAdapter.clear();
        for (int index = directoryStack.size() - 1; index >= 0; index--) {
            File file = directoryStack.get(index);
            breadcrumbAdapter.add(file);
        }
    }

    /**
     * The placeholder has no parent. A storage root's parent is the placeholder when there are
     * several roots, and null when there is one. Any other folder's parent is its filesystem
     * parent, if that is a directory.
     */
    private File getParentDirectory(File file) {
        if (file == null) {
            return null;
        }
        if (file.equals(rootPlaceholder)) {
            return null;
        }
        if (rootDirectories.contains(file)) {
            File rootDirectory = null;
            if (rootDirectories.size() == 1) {
                rootDirectory = null;
            } else {
                rootDirectory = rootPlaceholder;
            }
            return rootDirectory;
        } else {
            File parentFile = file.getParentFile();
            if (parentFile != null && parentFile.isDirectory()) {
                return parentFile;
            }
        }
        return null;
    }

    @Override
    public void onFileClick(File audioFile) {
        // Null means no track could be found or built, so the click is ignored.
        Track track = findTrack(audioFile);
        if (track != null) {
            TrackUtils.loadTrack((AbstractLibraryActivity) listView.getContext(), track);
        }
    }

    @Override
    public void onDirectoryClick(File directory) {
        // Save scroll position
        if (currentDirectory != null) {
            ListViewState listViewState =
                new ListViewState(currentDirectory.getPath(), listView.onSaveInstanceState());
            this.scrollStates.push(listViewState);
        }
        navigateToDirectory(directory);
    }

    @Override
    public void onFileOverflow(File file, View view) {
        // No menu appears when findTrack returns null.
        selectedTrack = findTrack(file);
        if (selectedTrack != null) {
            PopupMenu popup = new PopupMenu(this, view);
            popup.getMenuInflater().inflate(MenuAndPopupIds.popup_music_library, popup.getMenu());
            final MenuItem addToPlaylistItem =
                popup.getMenu().findItem(Ids.popup_music_add_to_playlist);
            // The playlist action is always hidden from this menu.
            if (addToPlaylistItem != null) {
                addToPlaylistItem.setVisible(false);
            }

            // Only one queue action is shown, chosen by whether the queue already holds the track.
            if (selectedTrack instanceof LocalTrack || selectedTrack instanceof FakeLocalTrack) {
                // Test if the track is in the current queue
                if (QueueManager.getInstance().containsTrack(selectedTrack)) {
                    final MenuItem removeFromQueueItem =
                        popup.getMenu().findItem(Ids.popup_music_remove_from_current_queue);
                    if (removeFromQueueItem != null) {
                        removeFromQueueItem.setVisible(true);
                    }
                } else {
                    final MenuItem addToQueueItem =
                        popup.getMenu().findItem(Ids.popup_music_add_to_current_queue);
                    if (addToQueueItem != null) {
                        addToQueueItem.setVisible(true);
                    }
                }
            }

            popup.setOnMenuItemClickListener(this);
            popup.show();
        }
    }

    @Override
    public void onDialogResult(int dialogId, String text, Bundle extras) {
        // Other dialog ids are ignored.
        if (dialogId == 10) {
            MediaLibrary.getInstance().getPlaybackState().setTitle(text);
            CreatePlaylistDialogs.createPlaylist(this);
        }
    }

    @Override
    public void onDialogClosed(int dialogId, Bundle extras) {}

    /**
     * The extension is the text after the last dot. With no dot, lastIndexOf gives -1, so the
     * index is 0 and no lookup is made, returning null. Example: "file:/m/a.flac" looks up "flac".
     */
    public static String getMimeType(String url) {
        String type = null;
        int lastIndexOfDot = url.lastIndexOf(".") + 1;
        if (lastIndexOfDot > 0 && lastIndexOfDot <= url.length()) {
            String extension = url.substring(lastIndexOfDot, url.length());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Pairs a folder path with the ListView state saved from it, for restoreScrollPosition to
     * match.
     */
    private static class ListViewState {
        private final String path;
        private final Parcelable scrollState;

        public ListViewState(String path, Parcelable scrollState) {
            this.path = path;
            this.scrollState = scrollState;
        }

        public String getPath() {
            return path;
        }

        public Parcelable getScrollState() {
            return scrollState;
        }
    }
}
