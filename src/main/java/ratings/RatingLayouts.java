package ratings;

import com.belberio.apps.renvoza.expert.R;

/**
 * Layout resources of the rating dialog (aliases of the app's R).
 */
public final class RatingLayouts {

  public static final int fragment_rating = R.layout.fragment_rating;
}
