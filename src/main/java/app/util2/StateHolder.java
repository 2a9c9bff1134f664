/*
 * Keeps state in one process-wide instance, created on the first getInstance call: a position, a
 * saved Parcelable, a pending code that starts at -1 and a list of intents. getPendingIntents
 * returns the live list, so callers add to it or clear it directly; nothing here empties it.
 */
package app.util2;

import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StateHolder {
    private static StateHolder  getInstance = null;

    private int                 position = 0;
    private Parcelable          savedState = null;
    private int                 pendingCode = -1;
    private List<Intent>        pendingIntents = new ArrayList<>();

    private StateHolder() {
    }
    ;
    public static StateHolder getInstance() {
        if (getInstance == null) {
            getInstance = new StateHolder();
        }
        return getInstance;
    }

    public void setPosition(int p) {
        position = p;
    }

    public int getPosition() {
        return position;
    }

    public int getPendingCode() {
        return pendingCode;
    }

    public List<Intent>   getPendingIntents() {
        return pendingIntents;
    }

    public Parcelable getSavedState() {
        return savedState;
    }

    public void setPendingCode(int r) {
        pendingCode = r;
    }

    public void setSavedState(Parcelable s) {
        savedState = s;
    }
}
