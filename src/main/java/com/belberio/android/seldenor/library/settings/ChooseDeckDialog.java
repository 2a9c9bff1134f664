/*
 * Shows a dialog in which the user picks deck A or deck B for one job, and reports the choice to
 * the hosting activity. newInstance packs the job and the default deck into the fragment
 * arguments, and onCreateDialog reads them back and checks them. It then preselects a radio button
 * and builds an AlertDialog whose OK and Cancel buttons call the callback. The callback is taken
 * from the activity in onAttach and cleared in onDetach, so the button handlers test it for null
 * before use.
 */
package com.belberio.android.seldenor.library.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import sdk.mixfader.android.library.core.R;
import sdk.mixfader.android.library.core.SettingStrings;
import app.seldenor.model.SeldeNorAssignment;

public class ChooseDeckDialog extends DialogFragment {
    /**
     * Argument keys; both must be present, because checkArguments rejects a bundle that is missing
     * either one.
     */
    private static final String ARG_DEFAULT_DECK = "SeldenorChooseDeckDialog.ARG_DEFAULT_DECK";
    private static final String ARG_SELDENOR_JOB = "SeldenorChooseDeckDialog.ARG_SELDENOR_JOB";
    /**
     * The host activity, set in onAttach and cleared in onDetach; it is null while the fragment is
     * detached.
     */
    private ChooseDeckCallback callback;

    public interface ChooseDeckCallback {
        void onCancel();

        void onDeckChosen(int job, int deck);
    }

    /**
     * Stores both values as fragment arguments rather than fields, so the framework can restore
     * them when it recreates the fragment. Create the dialog only through this method, or
     * onCreateDialog throws.
     */
    public static ChooseDeckDialog newInstance(int job, int defaultSelectedDeck) {
        ChooseDeckDialog fragment = new ChooseDeckDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SELDENOR_JOB, job);
        bundle.putInt(ARG_DEFAULT_DECK, defaultSelectedDeck);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is taken only while no callback is set. A host that does not implement
        // ChooseDeckCallback makes the attach fail with IllegalStateException.
        if (this.callback == null) {
            if (activity instanceof ChooseDeckCallback) {
                this.callback = (ChooseDeckCallback) activity;
                return;
            }
            throw new IllegalStateException("Activity must implements NoSeldenorDetectedFragment#Callback.");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        Bundle bundle = getArguments();
        // Throws IllegalArgumentException before any view is built if the arguments are missing or
        // incomplete.
        checkArguments(bundle);
        final int job = bundle.getInt(ARG_SELDENOR_JOB);
        final int defaultDeck = bundle.getInt(ARG_DEFAULT_DECK);
        String unformattedRoleJName = SeldeNorAssignment.getRoleName(context, job);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_seldenor_choose_deck, null);
        final RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.radio_group_deck);
        // Only 1 selects deck B; 0 or any other value falls back to deck A.
        radioGroup.check(defaultDeck == 1 ? R.id.radio_btn_deck_b : R.id.radio_btn_deck_a);
        setDeckLabel(dialogView, R.id.radio_btn_deck_a, SettingStrings.deck_a);
        setDeckLabel(dialogView, R.id.radio_btn_deck_b, SettingStrings.deck_b);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        // The role name of the job is put into the title format string.
        builder.setTitle(getResources().getString(SettingStrings.settings_dialog_choose_deck_for_seldenor, unformattedRoleJName));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (ChooseDeckDialog.this.callback != null) {
                    // Maps the checked button back to the deck numbers used by newInstance: A
                    // gives 0, and anything else gives 1, including no checked button (-1).
                    int deckId = radioGroup.getCheckedRadioButtonId() == R.id.radio_btn_deck_a ? 0 : 1;
                    ChooseDeckDialog.this.callback.onDeckChosen(job, deckId);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (ChooseDeckDialog.this.callback != null) {
                    ChooseDeckDialog.this.callback.onCancel();
                }
            }
        });
        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host here keeps the buttons from calling into a detached activity. Because
        // the field is null again, the next onAttach takes the new activity.
        this.callback = null;
    }

    private void setDeckLabel(View rootView, int rbRes, int key) {
        RadioButton rb = (RadioButton) rootView.findViewById(rbRes);
        String rawString = getResources().getString(key);
        // Upper-cases only the first character, e.g. "left" becomes "Left"; the rest of the
        // resource text stays as it is.
        String capitalizedString = rawString.substring(0, 1).toUpperCase() + rawString.substring(1);
        rb.setText(capitalizedString);
    }

    /**
     * Each failure throws IllegalArgumentException from onCreateDialog, so a dialog created with
     * new ChooseDeckDialog() and no arguments never shows.
     */
    private void checkArguments(Bundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("Args can't be null.");
        }
        if (!bundle.containsKey(ARG_SELDENOR_JOB)) {
            throw new IllegalArgumentException("Missing argument ARG_SELDENOR_JOB. Please use SeldenorChooseDeckDialog#newInstance(int job, int defaulSelectedDeck)");
        }
        if (!bundle.containsKey(ARG_DEFAULT_DECK)) {
            throw new IllegalArgumentException("Missing argument ARG_DEFAULT_DECK. Please use SeldenorChooseDeckDialog#newInstance(int job, int defaulSelectedDeck)");
        }
    }
}
