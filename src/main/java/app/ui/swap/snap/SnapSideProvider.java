package app.ui.swap.snap;

/**
 * Side each position of the list may be swiped out to; by default the side given to the
 * {@link SnapHelper.Builder}.
 */
public class SnapSideProvider {

    private SnapSide defaultSide = SnapSide.NONE;

    void setDefaultSide(SnapSide defaultSide) {
        this.defaultSide = defaultSide;
    }

    public SnapSide getSnapSide(int position) {
        return defaultSide;
    }
}
