package ratings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;

/**
 * This class is a wrapper to show a dialog containing a RatingBar so users can rate your
 * application. To launch the rating dialog, use {@link RatingDialogFragment#newInstance(int,
 * String, int, int)}.
 *
 */
public class RatingDialogFragment extends DialogFragment {

  /** Used as key for bundle arguments */
  private static final String ARGS_THEME = "RatingFragment.Args.ARGS_THEME";
  private static final String ARGS_TITLE = "RatingFragment.Args.ARGS_TITLE";
  private static final String ARGS_LAYOUT_ID = "RatingFragment.Args.ARGS_LAYOUT_ID";
  private static final String ARGS_RATING_BAR_ID = "RatingFragment.Args.ARGS_RATING_BAR_ID";

  /**
   * Creates a new instance of this dialog.
   *
   * @param theme the theme that will be applied to this dialog
   * @param title the title of the popup. Use
   *     {@link RatingManager.RatingBuilder#setTitle(String)} to update that value.
   * @param layoutRes the layout res id displayed by the popup. Use the builder to update that
   *     value.
   * @param ratingBarId {@link RatingBar} id contained in the layout. Use the builder to update
   *     that value.
   */
  @SuppressWarnings("WeakerAccess")
  public static RatingDialogFragment newInstance(@StyleRes int theme, String title,
      @LayoutRes int layoutRes, int ratingBarId) {
    RatingDialogFragment fragment = new RatingDialogFragment();
    Bundle extras = new Bundle();

    extras.putInt(ARGS_THEME, theme);
    extras.putString(ARGS_TITLE, title);
    extras.putInt(ARGS_LAYOUT_ID, layoutRes);
    extras.putInt(ARGS_RATING_BAR_ID, ratingBarId);
    fragment.setArguments(extras);

    return fragment;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Bundle args = getArguments();

    // All four keys must be present. An instance built without newInstance lacks them and fails
    // here.
    if (!args.containsKey(ARGS_THEME)
        || !args.containsKey(ARGS_TITLE)
        || !args.containsKey(ARGS_LAYOUT_ID)
        || !args.containsKey(ARGS_RATING_BAR_ID)) {
      throw new IllegalArgumentException(
          "No theme found. Please use RatingFragment#newInstance(int, String)");
    }


    int theme = args.getInt(ARGS_THEME);
    String title = args.getString(ARGS_TITLE);
    int layoutRes = args.getInt(ARGS_LAYOUT_ID);
    int ratingBarId = args.getInt(ARGS_RATING_BAR_ID);

    AlertDialog.Builder builder;
    View layout;

    // The themed builder constructor exists only from HONEYCOMB on. Inflating from
    // builder.getContext() makes the layout pick up that theme.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      builder = new AlertDialog.Builder(getActivity(), theme);
      layout = View.inflate(builder.getContext(), layoutRes, null);
    } else {
      builder = new AlertDialog.Builder(getActivity());
      layout = View.inflate(getActivity(), layoutRes, null);
    }

    // Null if the layout has no view with this id, which makes the positive button throw on
    // getRating.
    final RatingBar ratingBar = (RatingBar) layout.findViewById(ratingBarId);

    builder.setTitle(title)
        .setView(layout)
        .setCancelable(true)
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            // A back press or outside touch is reported the same way as the cancel button.
            RatingReceiver.sendCancellation(getActivity());
            dismiss();
          }
        })
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            float rating = ratingBar.getRating();
            // The dialog stays open and nothing is broadcast when the rating fails to persist.
            if (RatingManager.saveRating(getActivity(), rating)) {
              RatingReceiver.sendRating(getActivity(), rating);
              dismiss();
            }
          }
        })
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            RatingReceiver.sendCancellation(getActivity());
            dismiss();
          }
        });

    return builder.create();
  }
}
