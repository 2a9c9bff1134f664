package app.ui.swap.snap;

/**
 * The side an item of a list is swiped out to; NONE keeps it in place.
 */
public enum SnapSide {
    TOP,
    BOTTOM,
    NONE
}
