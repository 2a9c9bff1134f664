package app.listener;

import app.seldenor.Seldenor;

/**
 * Callbacks for adding or removing a seldenor from whatever set the implementer keeps.
 */
public interface SeldenorRegistry {
  void registerSeldenor(Seldenor seldenor);

  void unregisterSeldenor(Seldenor seldenor);

}
