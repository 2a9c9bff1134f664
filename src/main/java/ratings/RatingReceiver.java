package ratings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

/**
 * This class is used to deal with event fired by a rating component.
 *
 */
public class RatingReceiver extends BroadcastReceiver {

  /** Rating value (float) */
  private static final String EXTRA_RATING_VALUE = "com.belberio.android.sdk.ratings.EXTRA_RATING_VALUE";

  /** Fired when a rating has been completed. */
  private static final String ACTION_RATING_COMPLETED =
      "com.belberio.android.sdk.ratings.ACTION_RATING_COMPLETED";

  /** Fired when a rating has been cancelled. */
  private static final String ACTION_RATING_CANCELLED =
      "com.belberio.android.sdk.ratings.ACTION_RATING_CANCELLED";

  /** Suffix of the permission used to receive this receiver */
  private static final String PERMISSION_SUFFIX = ".permission.RATING";

  /** Default filter containing the Actions on which the receiver should work. */
  private static final IntentFilter filter = new IntentFilter();

  /**
   * Registers this receiver (I.e. a context has started using the receiver).
   *
   * @param context the {@link Context} you're working on.
   * @param receiver the {@link RatingReceiver} you want to register.
   */
  public static void register(@NonNull Context context, @NonNull RatingReceiver receiver) {
    // Registering with this permission means only senders holding "<package>.permission.RATING"
    // can deliver to the receiver.
    String permission = context.getPackageName() + PERMISSION_SUFFIX;
    context.registerReceiver(receiver, filter, permission, null);
  }

  /**
   * Unregisters this receiver (I.e. a context has stopped using de receiver).
   *
   * @param context the {@link Context} you're working on.
   * @param receiver the {@link RatingReceiver} you want to unregister.
   */
  public static void unregister(@NonNull Context context, @NonNull RatingReceiver receiver) {
    context.unregisterReceiver(receiver);
  }

  /**
   * This method sends a broadcast to the context to notify a rating has been completed. If you
   * called {@link #register(Context, RatingReceiver)} before, then your receiver will be notified
   * about this rating.
   *
   * @param context the {@link Context} you want to notify.
   * @param rating the value of the rating.
   */
  public static void sendRating(@NonNull Context context, float rating) {

    // The range is checked before sending, so receivers never get a value outside 0 to 5 from this
    // path.
    if (rating < 0 || rating > 5) {
      throw new IllegalArgumentException("Rating should be between 0 and 5. Found " + rating);
    }

    Intent intent = new Intent(ACTION_RATING_COMPLETED);
    intent.putExtra(EXTRA_RATING_VALUE, rating);
    // The broadcast requires the same package-scoped permission, so only receivers holding it get
    // the rating.
    context.sendBroadcast(intent, context.getPackageName() + PERMISSION_SUFFIX);
  }

  /**
   * This method sends a broadcast to the context to notify a rating has been cancelled by the user.
   * If you called {@link #register(Context, RatingReceiver)} before, then your receiver will be
   * notified about this cancellation.
   *
   * @param context the {@link Context} you want to notify.
   */
  public static void sendCancellation(@NonNull Context context) {
    Intent intent = new Intent(ACTION_RATING_CANCELLED);
    context.sendBroadcast(intent, context.getPackageName() + PERMISSION_SUFFIX);
  }

  /**
   * This method will be called from {@link #onReceive(Context, Intent)} whenever a rating has been
   * completed.
   *
   * @param rating rating value. Between 0 and 5
   */
  public void checkRating(float rating) {
    // A completed intent without the extra reads as -1 and fails here.
    if (rating < 0 || rating > 5) {
      throw new IllegalArgumentException("Rate has to be between 0 and 5. Found " + rating);
    }
  }

  /**
   * This method will be called from {@link #onReceive(Context, Intent)} whenever a rating has been
   * cancelled. By default it is empty, you can override that method to do your actions
   */
  public void onRatingCancelled() {

  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    if (ACTION_RATING_CANCELLED.equals(action)) {
      onRatingCancelled();
    } else if (ACTION_RATING_COMPLETED.equals(action)) {
      // The -1 default means a missing rating extra throws instead of passing silently.
      checkRating(intent.getFloatExtra(EXTRA_RATING_VALUE, -1));
    } else {
      // Only the two actions in the filter are expected. Any other action throws inside onReceive.
      throw new IllegalArgumentException(
          "Action not supported. Found " + action);
    }
  }

  static {
    // The filter is shared by every registration and holds exactly the cancelled and completed
    // actions.
    filter.addAction(ACTION_RATING_CANCELLED);
    filter.addAction(ACTION_RATING_COMPLETED);
  }
}
