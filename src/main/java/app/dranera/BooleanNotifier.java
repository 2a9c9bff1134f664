/*
 * Lazily created singleton that keeps listeners in registration order and passes one boolean to
 * each of them whenever notifyListeners is called.
 */
package app.dranera;

import java.util.ArrayList;
import java.util.List;

public class BooleanNotifier {

  public interface Listener {
    void onChanged(boolean b);
  }

  private static BooleanNotifier instance = null;
  private List<Listener> listeners;

  private BooleanNotifier() {
    listeners = new ArrayList<>();
  }

  static public BooleanNotifier getInstance() {
    if(instance == null) {
      instance = new BooleanNotifier();
    }
    return instance;
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  public void addListener(Listener listener) {
    // contains compares with equals, so a listener equal to one already registered is not added a
    // second time.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void notifyListeners(boolean changed) {
    for (Listener l : listeners) {
      l.onChanged(changed);
    }
  }

}
