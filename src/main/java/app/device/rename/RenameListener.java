/*
 * Callback through which RenameHandler reports a name only when it differs from the one it had
 * stored.
 */
package app.device.rename;

public interface RenameListener {

    void onNameChanged( String name );

}
