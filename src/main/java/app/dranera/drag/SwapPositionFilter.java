package app.dranera.drag;

/**
 * This class is responsible to disable or enable swappable positions.
 */
public class SwapPositionFilter {

  /**
   * Every position is allowed here; subclasses narrow this.
   */
  public boolean isSwappable(int position) {
    return true;
  }

  public boolean isDraggable(int position) {
    return true;
  }
}
