/*
 * ServiceConnection whose connect and disconnect callbacks ignore their arguments. A binding made
 * with it keeps no handle to the service's binder.
 */
package app.media.library;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MediaServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        //	Nothing to do
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        //	Nothing to do
    }
};
