package ratings;

import com.belberio.apps.renvoza.expert.R;

/**
 * Style resources of the rating dialog (aliases of the app's R).
 */
public final class RatingStyles {

  public static final int Support_Theme_Default_Dialog = R.style.Support_Theme_Default_Dialog;
}
