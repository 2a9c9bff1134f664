package app.dranera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.analytics.LibraryEventManager;
import app.cache.LocalSource;
import app.resources.PlaybackState;
import app.resources.ResourceIds;
import app.session.TrackUtils;
import app.ui.callbacks.PlaybackControls;
import app.util2.ProgressTask;

import music.provider.playlist.PlaylistService;

import com.belberio.android.sdk.multisource.local.data.LocalPlaylist;
import com.belberio.android.sdk.multisource.playlistmultisource.DjitPlaylistMultisource;
import com.belberio.android.sdk.multisource.playlistmultisource.djitplaylist.DjitPlaylist;
import com.renvoza.core.receivers.PlaylistCreatedReceiver;
import com.renvoza.core.ui.dialog.AddToPlaylistDialogs;
import com.renvoza.core.ui.dialog.AlertDialogs;
import com.renvoza.core.ui.dialog.EditTextDialog;
import com.sdk.android.djit.datamodels.Playlist;
import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that manages the feature of adding tracks to any playlist, including the creation
 * of a new playlist.
 */
public class PlaylistAddingManager implements DialogInterface.OnCancelListener {
  /**
   * Listener to be called on playlist creation or tracks adding.
   */
  public interface Callback2 {
    /**
     * Callback called after that the playlist is created.
     *
     * @param playlistName the name of the playlist.
     */
    void onPlaylistCreated(String playlistName);

    /**
     * Callback called after that the tracks are added to a playlist.
     *
     * @param playlistName the name of the playlist.
     */
    void onTracksAdded(String playlistName);
  }

  /**
   * Created only by init. The fields below hold the state of one dialog flow at a time, so
   * starting a second flow overwrites the first.
   */
  private static PlaylistAddingManager instance;

  private Context context;
  private List<Playlist> playlists;
  private List<Track> tracks;
  private Playlist selectedPlaylist;
  private Callback2 callback;

  private PlaylistAddingManager() {
  }

  public static void init() {
    if (instance == null) {
      instance = new PlaylistAddingManager();
    }
  }

  public static PlaylistAddingManager getInstance() {
    if (instance == null) {
      throw new IllegalStateException("You must call init() before calling getInstance() of "
          + "PlaylistAddingManager");
    }
    return instance;
  }

  /**
   * Shows the dialog of adding tracks into one playlist.
   *
   * @param context the activity context.
   * @param tracks the tracks to add.
   */
  public void showAddDialog(Context context, List<Track> tracks) {
    showAddDialog(context, tracks, null);
  }

  /**
   * Shows the dialog of adding one track into one playlist.
   *
   * @param context the activity context.
   * @param track the track to add.
   * @param callback the {@link Callback2} to call after that the playlist is created or when the
   *                 tracks were added.
   */
  public void showAddDialogForTrack(Context context, Track track, Callback2 callback) {
    List<Track> tracks = new ArrayList<>();
    tracks.add(track);
    showAddDialog(context, tracks, callback);
  }

  /**
   * Shows the dialog of adding one track into one playlist.
   *
   * @param context the activity context.
   * @param track the track to add.
   */
  public void showAddDialogForTrack(Context context, Track track) {
    showAddDialogForTrack(context, track, null);
  }

  /**
   * Shows the dialog of adding tracks into one playlist.
   *
   * @param context the activity context.
   * @param tracks the tracks to add.
   * @param callback the {@link Callback2} to call after that the playlist is created or when the
   *                 tracks were added.
   */
  public void showAddDialog(Context context, List<Track> tracks, Callback2 callback) {
    this.context = context;
    // Sample tracks are filtered out into a new list, so the caller's list is never changed by
    // addTracksFromPlaylist.
    this.tracks = filterPlayable(tracks);
    this.callback = callback;

    loadPlaylists();

    List<String> playlistNames = getPlaylistNames();
    // The dialog reports actions through PlaybackControls. play means cancel, stop means create a
    // new playlist, and seekTo carries the position of the chosen item in playlistNames.
    Dialog dialog = AddToPlaylistDialogs
        .createAddToPlaylistDialog(this.context, playlistNames, new PlaybackControls() {
          @Override public void play() {
            reset();
          }

          @Override public void pause() {

          }

          @Override public void stop() {
            showNewPlaylistDialog("");
          }

          @Override public void seekTo(int position) {
            // The position indexes playlists directly. This works because getPlaylistNames builds
            // names in the same order with one entry per playlist.
            selectedPlaylist = playlists.get(position);
            addWithDuplicateCheck(selectedPlaylist, PlaylistAddingManager.this.tracks);
          }

          @Override public boolean loadTrack(String trackUrl) {
            return true;
          }
        });
    dialog.setOnCancelListener(this);
    dialog.show();
  }

  @Override public void onCancel(DialogInterface dialog) {
    reset();
  }

  /**
   * When the tracks contain a restricted track, they can go straight into a Djit playlist. Any
   * other playlist type first shows the duplicate dialog, which offers to copy the target into a
   * new playlist instead.
   */
  private void addWithDuplicateCheck(Playlist playlist, List<Track> tracks) {
    if (TrackUtils.containsRestrictedTrack(tracks)) {
      if (playlist instanceof DjitPlaylist) {
        addTracksInBackground(playlist, tracks);
      } else {
        showDuplicateDialog();
      }
    } else {
      addTracksInBackground(playlist, tracks);
    }
  }

  private void createPlaylistInBackground(final String newPlaylistName, final List<Track> tracks) {
    final Context taskContext = context;
    ProgressTask taskProgress = new ProgressTask(taskContext) {
      @Override
      protected Void doInBackground(Void... params) {
        createPlaylist(taskContext, newPlaylistName, tracks);
        return super.doInBackground(params);
      }

      // The callback is read when the task finishes, not when it starts. A reset that runs in
      // between (cancel) clears it, and the callback is then skipped.
      @Override protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        CharSequence text = taskContext.getString(ResourceIds.dialog_create_new_playlist_created,
            newPlaylistName);
        Toast.makeText(taskContext, text, Toast.LENGTH_SHORT).show();

        LibraryEventManager.getInstance().onLibraryRefresh();

        if (callback != null) {
          callback.onPlaylistCreated(newPlaylistName);
        }
      }
    };
    taskProgress.execute();
  }

  private void addTracksInBackground(final Playlist playlist, final List<Track> tracks) {
    ProgressTask trackAddTask = new ProgressTask(context) {
      @Override
      protected Void doInBackground(Void... params) {
        addTracksToPlaylist(playlist, tracks);
        return super.doInBackground(params);
      }

      @Override protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (callback != null) {
          callback.onTracksAdded(playlist.getPlaylistName());
        }
      }
    };
    trackAddTask.execute();
  }

  private void loadPlaylists() {
    // Source 0 is the local library, source 10 the Djit playlists.
    playlists = new ArrayList<>();
    LocalSource source = (LocalSource) PlaybackState.
        getMediaService().
        getItem(0);
    playlists.addAll(source.getPlaylists());
    DjitPlaylistMultisource multisource = (DjitPlaylistMultisource) PlaybackState
        .getMediaService().getItem(10);
    // The argument 0 is passed through as it is.
    playlists.addAll(multisource.getAllPlaylists(0).getResultList());
  }

  private List<String> getPlaylistNames() {
    List<String> names = new ArrayList<>();
    for (Playlist playlist : playlists) {
      names.add(playlist.getPlaylistName());
    }
    return names;
  }

  private void createPlaylist(Context context, String newPlaylistName, List<Track> tracks) {
    // Playlists holding restricted tracks are created in source 10, all others in the local source
    // 0, mirroring the split in addWithDuplicateCheck.
    if (TrackUtils.containsRestrictedTrack(tracks)) {
      DjitPlaylistMultisource multisource = (DjitPlaylistMultisource) PlaybackState
          .getMediaService().getItem(10);
      multisource.createPlaylist(newPlaylistName, tracks);
    } else {
      LocalSource source = (LocalSource) PlaybackState.
          getMediaService().
          getItem(0);
      source.createPlaylist(newPlaylistName, tracks);
    }
    PlaylistCreatedReceiver.sendPlaylistCreated(context);
  }

  private void addTracksToPlaylist(Playlist playlist, List<Track> tracks) {
    PlaylistService playlistService;
    // Every playlist that is not LocalPlaylist is routed to source 10.
    if (playlist instanceof LocalPlaylist) {
      playlistService = (PlaylistService) PlaybackState.
          getMediaService().
          getItem(0);
    } else {
      playlistService = (PlaylistService) PlaybackState.
          getMediaService().
          getItem(10);
    }
    playlistService.addTracksToPlaylist(playlist.getDataId(), tracks);
  }

  private static List<Track> filterPlayable(List<Track> tracks) {
    List<Track> filteredTracks = new ArrayList<>();
    for (Track track : tracks) {
      if (!PlaybackState.isSampleTrack(track)) {
        filteredTracks.add(track);
      }
    }
    return filteredTracks;
  }

  /**
   * This does not clear tracks, so the filtered list from the last showAddDialog call outlives a
   * cancel.
   */
  private void reset() {
    this.context = null;
    this.playlists = null;
    this.callback = null;
    this.selectedPlaylist = null;
  }

  private void showDuplicateDialog() {
    Dialog dialog = AlertDialogs.createAlertDialog(context,
        ResourceIds.dialog_duplicate_playlist_title,
        context.getString(ResourceIds.dialog_duplicate_playlist_content),
        ResourceIds.dialog_duplicate_playlist_duplicate, android.R.string.cancel,
        new PlaybackControls() {
          @Override public void play() {
            reset();
          }

          @Override public void pause() {
            // The button at this slot starts the duplicate flow and the one at play cancels.
            // selectedPlaylist must still be set from seekTo here.
            addTracksFromPlaylist(selectedPlaylist);
          }

          @Override public void stop() {

          }

          @Override public void seekTo(int position) {

          }

          @Override public boolean loadTrack(String trackUrl) {
            return true;
          }
        });
    dialog.setOnCancelListener(this);
    dialog.show();
  }

  private void addTracksFromPlaylist(Playlist playlist) {
    LocalSource source = (LocalSource) PlaybackState
        .getMediaService().getItem(0);
    // The playlist's data id is parsed with Long.decode, so it must be a decimal, hex or octal
    // integer string, otherwise NumberFormatException is thrown.
    List<Track> oldTrackList = source.getTracksForPlaylistId(Long.decode(playlist.getDataId()));
    // The existing tracks are placed before the new ones, so the copy keeps the old order followed
    // by the additions.
    tracks.addAll(0, oldTrackList);
    showNewPlaylistDialog(playlist.getPlaylistName());
  }

  private void showNewPlaylistDialog(String defaultValue) {
    Dialog dialog = EditTextDialog
        .createEditTextDialog(context, ResourceIds.dialog_create_new_playlist_title, defaultValue,
            new PlaybackControls() {
              @Override public void play() {
                reset();
              }

              @Override public void pause() {

              }

              @Override public void stop() {

              }

              @Override public void seekTo(int position) {

              }

              // loadTrack receives the entered name. Returning false rejects a name that matches
              // an existing playlist ignoring case, and true accepts it and starts creation.
              @Override public boolean loadTrack(String trackUrl) {
                for (Playlist playlist : playlists) {
                  if (playlist.getPlaylistName().equalsIgnoreCase(trackUrl)) {
                    Toast.makeText(context, ResourceIds.dialog_playlist_name_already_used,
                        Toast.LENGTH_SHORT).show();

                    return false;
                  }
                }

                createPlaylistInBackground(trackUrl, tracks);
                return true;
              }
            });

    dialog.setOnCancelListener(this);
    dialog.show();
  }
}
