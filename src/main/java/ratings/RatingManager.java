package ratings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentManager;

/**
 * Manages the ratings. [ Save latest rating, show the rating dialog, ... ]
 *
 */
public final class RatingManager {

  /** Default rating value. */
  public static float defaultRating = -1.0f;

  /**
   * Retrieves the latest rating saved on the device.
   *
   * @param context the {@link Context} which will be used to retrieve the latest rating.
   * @return the latest rating if the user has already rated this application. {@link
   * RatingManager#defaultRating} otherwise.
   *
   * @see #isRated(Context)
   */
  public static float getRating(@NonNull Context context) {
    // Rating is kept in the default shared preferences under "Ratings.Key.KEY_RATING". saveRating
    // must use the same key.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getFloat("Ratings.Key.KEY_RATING", defaultRating);
  }

  /**
   * Whether this user has already rated or not.
   *
   * @param context the {@link Context} used to retrieve the rating.
   * @return true if the user has already rated this app. False otherwise.
   */
  public static boolean isRated(@NonNull Context context) {
    // Float.compare treats -1.0f exactly, so "rated" means any stored value other than
    // defaultRating. Changing defaultRating at runtime changes this answer for already-stored
    // values.
    return Float.compare(getRating(context), defaultRating) != 0;
  }

  /**
   * Opens the market page of this application to make the user like the application.
   *
   * @param context the {@link Context} used to launch the activity
   */
  public static void openMarketPage(@NonNull Context context) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // The market scheme needs an app that handles it. If none is installed, startActivity throws
    // ActivityNotFoundException.
    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
    context.startActivity(intent);
  }

  /**
   * Builder able to display a rating dialog. This dialog should be displayed using
   * {@link RatingDialogFragment}. You can use this builder to change the style of the dialog.
   */
  public static class RatingBuilder {

    /** Style of the dialog */
    @StyleRes
    protected int theme = RatingStyles.Support_Theme_Default_Dialog;

    /** Title of the dialog */
    @NonNull protected String title;

    /** Layout resource displayed */
    @LayoutRes protected int layoutId;

    /** {@link RatingBar} id */
    @IdRes protected int ratingBarId;

    /** Strategy to know if the popup should be displayed. */
    @NonNull protected RatingCondition strategy;

    /**
     * Creates a new instance of this builder.
     *
     * @param context the context you're working on.
     */
    private RatingBuilder(@NonNull Context context) {
      // The default title formats fragment_rating_title with the app label, a string resource
      // or plain text.
      this.title = context.getString(
          RatingStrings.fragment_rating_title,
          context.getApplicationInfo().loadLabel(context.getPackageManager())
      );

      this.layoutId = RatingLayouts.fragment_rating;
      this.ratingBarId = RatingIds.fragment_rating_rating_bar;
    }

    /**
     * Modifies the style of the dialog which is displayed.
     *
     * @param theme the new style.
     * @return this builder.
     */
    public RatingBuilder setTheme(@StyleRes int theme) {
      this.theme = theme;
      return this;
    }

    /**
     * Modifies the title of the dialog which is displayed.
     *
     * @param title the new title.
     * @return this builder.
     */
    public RatingBuilder setTitle(@NonNull String title) {
      this.title = title;
      return this;
    }

    /**
     * Changes the layout which will be displayed. Make sure to put a {@link RatingBar} in order to
     * receive the ratings from this dialog. If you don't provide a {@link RatingBar} then the
     * dialog can't rate.
     *
     * @param layoutId the new layout resource.
     * @param ratingBarId the id of the {@link RatingBar} contained on the layout you provided.
     * @return this builder.
     */
    public RatingBuilder setLayout(@LayoutRes int layoutId, @IdRes int ratingBarId) {
      this.layoutId = layoutId;
      this.ratingBarId = ratingBarId;
      return this;
    }

    /**
     * Shows the rating {@link RatingDialogFragment dialog}.
     *
     * @param manager the {@link FragmentManager} you're working on.
     * @param strategy the condition to show the popup.
     * @return true if the popup is displayed. False otherwise.
     */
    @UiThread
    public boolean show(@NonNull FragmentManager manager,
        @NonNull RatingCondition strategy) {

      // The @NonNull annotation does not enforce anything at runtime, so null is rejected
      // explicitly here.
      if (strategy == null) {
        throw new IllegalArgumentException("Rating strategy can't be null");
      }

      this.strategy = strategy;

      // The condition is checked first. A new dialog is shown only if no fragment with the tag
      // exists or the existing one is no longer added, which stops duplicates on repeated calls.
      if (this.strategy.shouldShow() && (manager.findFragmentByTag("RatingFragment") == null
          || !manager.findFragmentByTag("RatingFragment").isAdded())) {

        RatingDialogFragment fragment = RatingDialogFragment.newInstance(theme, title, layoutId,
            ratingBarId);
        fragment.show(manager, "RatingFragment");

        return true;
      }

      return false;
    }
  }

  /**
   * Instantiates a new {@link RatingBuilder builder} in order to display a rating dialog.
   *
   * @param context the {@link Context} used to launch the dialog.
   * @return this builder.
   */
  public static RatingBuilder builder(@NonNull Context context) {
    return new RatingBuilder(context);
  }

  /**
   * Saves this rating into the {@link SharedPreferences default preferences} of the device.
   *
   * @param context the {@link Context} you're working on.
   * @param rating the value which will be saved into the default preferences.
   * @return true if the rating has been saved. False otherwise.
   */
  public static boolean saveRating(@NonNull Context context, float rating) {

    // Accepts 0 to 5 inclusive, so 0 counts as a valid rating and is distinct from the -1 default.
    if (rating < 0 || rating > 5) {
      throw new IllegalArgumentException("Rating should be between 0 and 5. Found " + rating);
    }

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putFloat("Ratings.Key.KEY_RATING", rating);

    // commit writes synchronously and reports success. RatingDialogFragment depends on that result
    // to decide whether to broadcast and close.
    return editor.commit();
  }
}
