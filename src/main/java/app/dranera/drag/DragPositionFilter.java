package app.dranera.drag;

/**
 * DragPositionFilter is responsible to disable drag&drop on positions.
 */
public class DragPositionFilter {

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
