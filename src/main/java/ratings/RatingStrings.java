package ratings;

import com.belberio.apps.renvoza.expert.R;

/**
 * String resources of the rating dialog (aliases of the app's R).
 */
public final class RatingStrings {

  public static final int fragment_rating_title = R.string.fragment_rating_title;
}
