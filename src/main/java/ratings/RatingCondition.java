package ratings;

/**
 * A RatingCondition is a pattern determining whether the dialog should be shown.
 *
 */
public interface RatingCondition {

  /**
   * @return true if the dialog used to rate should be opened. False otherwise
   */
  boolean shouldShow();
}
