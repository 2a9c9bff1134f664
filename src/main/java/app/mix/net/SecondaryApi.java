/*
 * Declares no methods, so a service created from it offers no calls.
 */
package app.mix.net;

public interface SecondaryApi {
}
