package app.lorletra;

import android.content.Intent;

/**
 * Settings screen hooks for seldenor connection, forwarded from the host activity's lifecycle and
 * result callbacks.
 */
public interface ProSettingsLifecycle {

    public void connectSeldenor();
    public void showPendingLocationDialog();
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public void onStart();
    public void onStop();
}
