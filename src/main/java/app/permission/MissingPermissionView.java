/*
 * A white panel shown while permissions are missing. Its one button asks the given requester to
 * check again, which either re-requests the permissions or opens the app's settings page.
 */
package app.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.resources.Ids;
import app.resources.LayoutIds;

public class MissingPermissionView extends LinearLayout implements View.OnClickListener {
    private final PermissionRequester requester;

    public MissingPermissionView(Context context, PermissionRequester requester) {
        super(context);
        this.requester = requester;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as root, the layout is attached here and the returned view is this layout
        // itself.
        View view = inflater.inflate(LayoutIds.view_missing_permission, this);
        // Being clickable makes the panel take taps itself, so they do not reach views underneath.
        view.setClickable(true);

        view.findViewById(Ids.view_missing_permission_btn).setOnClickListener(this);

        setBackgroundResource(android.R.color.white);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.view_missing_permission_btn) {
            requester.checkPermissions();
        } else {
            // Only the button registers this listener, so any other view reaching here is a wiring
            // error.
            throw new IllegalArgumentException(
                "Unsupported view clicked. Found: " + v);
        }
    }
}
