/*
 * Tracks a multi-track selection behind a pad view. onTrackRemoved starts it with one track, sets
 * adding and presses the pad, and onTrackAdded toggles further tracks in or out. The pad actions
 * then clear the selection (A), add it through TrackUtils (B) or open the PlaylistAddingManager
 * dialog (D). Each selection change reports the size to the view and resets the refresher.
 */
package app.dranera;

import android.app.Activity;
import android.content.Context;

import app.session.TrackUtils;
import app.ui.callbacks.PadActions;
import app.ui.callbacks.PadListener;
import app.ui.callbacks.PlaybackControls;
import app.ui.callbacks.Resettable;
import app.ui.callbacks.TrackListener;

import com.sdk.android.djit.datamodels.Track;

import java.util.ArrayList;
import java.util.List;

public class TrackSelection implements TrackListener, PadActions {
  private PadListener view;
  private Context context;

  /**
   * Selected tracks in the order they were picked; contains and remove rely on Track equality.
   */
  private List<Track> tracks;
  private Resettable refresher;

  /**
   * While true, onTrackRemoved ignores new calls; cleared by onPadA and by the add and playlist
   * callbacks.
   */
  private boolean adding = false;


  public TrackSelection(Context context, PadListener view, Resettable refresher) {
    this.context = context;
    this.view = view;
    this.refresher = refresher;
    this.tracks = new ArrayList<>();
  }

  public boolean isSelected(Track track) {
    return tracks.contains(track);
  }

  public boolean getAdding() {
    return adding;
  }

  @Override
  public void onTrackAdded(Track track) {
    // Removing the last selected track releases the pad before the size 0 is reported below.
    if (tracks.contains(track)) {
      tracks.remove(track);
      if (tracks.isEmpty()) {
        view.onPadReleased();
      }
    } else {
      tracks.add(track);
    }

    view.onPadSelected(tracks.size());

    refresher.reset();
  }

  @Override
  public void onTrackRemoved(Track track) {
    // Ignored while an add operation is still in progress.
    if (adding) {
      return;
    }

    adding = true;

    tracks.clear();
    tracks.add(track);

    // Passes this object as the PadActions handler, so the view's pad buttons call back into
    // onPadA through onPadD.
    view.onPadPressed(this, 0);
    view.onPadSelected(tracks.size());

    refresher.reset();
  }

  @Override
  public void onPadA() {
    adding = false;
    tracks.clear();
    refresher.reset();
  }

  @Override
  public void onPadB() {
    // Every callback except onQueueReordered releases the pad and returns true; onQueueReordered
    // returns false.
    QueueManager.getInstance().addStateListener(new QueueManager.QueueStateListener() {
      @Override public boolean shouldDetachOnAdd() {
        view.onPadReleased();
        return true;
      }

      @Override public boolean onQueueReordered() {
        return false;
      }

      @Override public boolean onTrackRemovedFromQueue() {
        view.onPadReleased();
        return true;
      }

      @Override public boolean onQueueEmptied() {
        view.onPadReleased();
        return true;
      }
    });

    // context must be an Activity or this cast throws ClassCastException; both outcomes clear
    // adding.
    TrackUtils.addTracks((Activity) context, tracks, new TrackUtils.TrackAddCallback() {
      @Override public void onAdded() {
        adding = false;
      }

      @Override public void onRestricted() {
        adding = false;
      }
    }, new PlaybackControls() {
      @Override public void play() {
      }

      @Override public void pause() {
      }

      @Override public void stop() {
      }

      @Override public void seekTo(int i) {
      }

      @Override public boolean loadTrack(String s) {
        return false;
      }
    });
  }

  @Override
  public void onPadC() {

  }

  @Override
  public void onPadD() {
    // getInstance throws unless PlaylistAddingManager.init ran first. Cancelling the dialog resets
    // the manager's callback, so adding then stays true.
    PlaylistAddingManager.getInstance().showAddDialog(context, tracks,
        new PlaylistAddingManager.Callback2() {
          @Override
          public void onPlaylistCreated(String playlistName) {
            view.onPadReleased();
            adding = false;
          }

          @Override
          public void onTracksAdded(String playlistName) {
            view.onPadReleased();
            adding = false;
          }
        });
  }
}
