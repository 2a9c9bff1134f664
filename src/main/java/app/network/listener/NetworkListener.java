/*
 * Declares a listener interface with no methods to implement.
 */
package app.network.listener;

public interface NetworkListener {
}
