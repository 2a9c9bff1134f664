/*
 * Builds the alert shown when no seldenor is found. Each of its three buttons forwards to one
 * method of NoSeldenorListener: positive to onBuy, negative to onLeave and neutral to onRefresh.
 * The factory only creates the dialog; the caller shows it and decides what each choice does.
 */
package com.belberio.android.seldenor.library.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import sdk.mixfader.android.library.core.R;
import sdk.mixfader.android.library.core.SettingStrings;

public class NoSeldenorDialogs {

    public interface NoSeldenorListener {
        void onBuy();

        void onLeave();

        void onRefresh();
    }

    /**
     * The listener is called without a null check, so callers must pass one. As with any
     * AlertDialog button, the dialog closes after the click.
     */
    public static Dialog createNoSeldenorDialog(final Context context, final NoSeldenorListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(SettingStrings.dialog_no_seldenor_found_content);
        builder.setPositiveButton(SettingStrings.dialog_no_seldenor_found_buy, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onBuy();
            }
        });
        builder.setNegativeButton(SettingStrings.dialog_no_seldenor_found_leave, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onLeave();
            }
        });
        builder.setNeutralButton(SettingStrings.dialog_no_seldenor_found_refresh, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onRefresh();
            }
        });
        builder.setMessage(context.getString(SettingStrings.dialog_no_seldenor_found_content));
        return builder.create();
    }
}
