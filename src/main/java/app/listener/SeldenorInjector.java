package app.listener;

import app.seldenor.Seldenor;

/**
 * Hands a seldenor to an implementer that needs one to work with.
 */
public interface SeldenorInjector {
  void injectSeldenor(Seldenor seldenor);
}
