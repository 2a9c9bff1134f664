/*
 * Exposes the app-wide Logger2 instance that CoreComponentImpl supplies.
 */
package app.core;

import app.logging.Logger2;

public interface CoreComponent {
    Logger2 getLogger();
}
