/*
 * Keeps the last known device name and reports changes to it. A type 7 message is cast to
 * RenameMessage; when its name differs from the stored one, that name replaces it and the
 * listener, if set, is told. setName updates the name quietly, so a later message carrying the
 * same name is not reported.
 */
package app.device.rename;

import app.device.Message2;
import app.device.MessageHandler;
import app.device.host.DeviceHost;

public class RenameHandler extends MessageHandler {
    /**
     * Not set by the constructor, so it is null until setName or a type 7 message supplies a
     * value.
     */
    private String name;
    private RenameListener listener;

    public RenameHandler( DeviceHost deviceHost ) {
        super(deviceHost);

        listener = null;
    }

    public String getName() {
        return name;
    }

    public void setName( String newName ) {
        name = newName;
    }

    public void setListener( RenameListener newListener ) {
        listener = newListener;
    }

    @Override
    public void handleMessage( Message2 deviceMessage ) {

        if ( deviceMessage.getType() == 7 ) {
            // The cast assumes every type 7 message is a RenameMessage; any other class reporting
            // type 7 would raise ClassCastException here.
            RenameMessage renameMessage = (RenameMessage) deviceMessage;

            // name is null until one is known; a type 7 message then counts as a change.
            if ( name == null || !name.equals( renameMessage.getName() ) ) {
                // A message whose name is null replaces a non-null name, and the next null-named
                // message counts as a change again, because the null check above comes first.
                name = renameMessage.getName();

                if ( listener != null ) {
                    listener.onNameChanged( name );
                }

            }

        }

    }

}
