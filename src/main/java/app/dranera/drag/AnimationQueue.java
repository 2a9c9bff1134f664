/*
 * Plays queued ViewPropertyAnimator instances one at a time by posting a runner to the
 * RecyclerView. Each animation's start, end and cancel are reported to every registered listener
 * under the id that enqueue returned. When useOuterQueue is set, the runner reads
 * pendingAnimations directly and enqueue starts it if idle; otherwise schedule() copies the
 * pending list into the runner's own queue and empties it. Each next animation is posted from the
 * previous one's end callback.
 */
package app.dranera.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Pair;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class AnimationQueue {

  /**
   * Set by schedule() and cleared when an animation ends with its source queue empty; enqueue
   * checks it so it doesn't post the runner again mid-chain.
   */
  private boolean running;
  private RecyclerView recyclerView;
  private LinkedList<Pair<Long, ViewPropertyAnimator>> pendingAnimations =
      new LinkedList<Pair<Long, ViewPropertyAnimator>>();
  private boolean useOuterQueue;
  private AnimationRunner runner;
  private List<AnimationListener> listeners = new ArrayList<>();

  public AnimationQueue(RecyclerView recyclerView, boolean useOuterQueue) {
    this.recyclerView = recyclerView;
    this.useOuterQueue = useOuterQueue;

    runner = new AnimationRunner();
  }

  public long enqueue(ViewPropertyAnimator animation) {
    if (animation == null) {
      throw new IllegalArgumentException("The animation parameter is null!");
    }

    // A random long rather than a counter, so ids say nothing about order.
    long id = new Random().nextLong();

    pendingAnimations.add(new Pair<Long, ViewPropertyAnimator>(id, animation));
    if (useOuterQueue && !running) {
      runner.schedule();
    }

    return id;
  }

  public void addListener(AnimationListener animationListener) {
    listeners.add(animationListener);
  }

  public interface AnimationListener {
    void onEnd(long index);

    void onCancel(long index);

    void onStart(long index);
  }

  public class AnimationRunner implements Runnable {

    private LinkedList<Pair<Long, ViewPropertyAnimator>> queue =
        new LinkedList<Pair<Long, ViewPropertyAnimator>>();

    @Override
    public void run() {
      Pair<Long, ViewPropertyAnimator> pair;
      if (useOuterQueue) {
        pair = pendingAnimations.poll();
      } else {
        pair = queue.poll();
      }

      if (pair == null) {
        return;
      }

      ViewPropertyAnimator animation = pair.second;
      final Pair<Long, ViewPropertyAnimator> captured = pair;
      // Replaces any listener already on the animator; the captured pair supplies the id for all
      // three callbacks.
      animation.setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
          for (AnimationListener listener : listeners) {
            listener.onCancel(captured.first);
          }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          for (AnimationListener listener : listeners) {
            listener.onEnd(captured.first);
          }

          // Checks whichever queue run() polled from; a non-empty one continues the chain by
          // reposting this runner.
          boolean end = useOuterQueue ? pendingAnimations.isEmpty() : queue.isEmpty();
          if (!end) {
            recyclerView.post(AnimationRunner.this);
          } else {
            running = false;
          }
        }

        @Override
        public void onAnimationStart(Animator animation) {
          for (AnimationListener listener : listeners) {
            listener.onStart(captured.first);
          }
        }
      });

      animation.start();
    }

    public void schedule() {
      running = true;
      if (!useOuterQueue) {
        // Copies and then clears, so animations enqueued afterwards wait in pendingAnimations for
        // the next schedule() call.
        queue = (LinkedList<Pair<Long, ViewPropertyAnimator>>) pendingAnimations.clone();
        pendingAnimations.clear();
      }

      recyclerView.post(this);
    }
  }
}
