/*
 * Lets the user pick a job, and for most jobs a deck, for the one Seldenor whose serial was passed
 * to start, then hands the choice back to the caller. onCreate reads and checks the serial, then
 * fills a list from SeldeNorAssignment.getSharedIds() with that Seldenor's current job and deck
 * preselected. Clicks go to jobListener: a crossfader pick finishes at once, and any other pick
 * opens ChooseDeckDialog, whose onDeckChosen callback finishes. finishWithResult returns serial,
 * job and deck under the three keys below with RESULT_OK.
 */
package com.belberio.android.seldenor.library.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import app.di.AppComponent;
import app.di.BaseInjectActivity;
import app.seldenor.Seldenor;
import app.seldenor.SeldeNorManager;
import app.seldenor.model.SeldeNorAssignment;
import app.util.Preconditions;

import lib.audio.controller.sdk.core.R;

/**
 * This {@link android.app.Activity} allows the user to choose and validate a {@link SeldeNorAssignment} for a
 * {@link Seldenor}
 */
public class SeldenorChooseJobActivity extends BaseInjectActivity implements ChooseDeckDialog.ChooseDeckCallback {

    /** key to extract the {@link Seldenor#getDeviceAddress()} for which is associated the result */
    final static String INTENT_EXTRA_SELDENOR_SERIAL_NUMBER = "SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_SERIAL_NUMBER";
    /**
     * Key of the int job chosen; the readers of this result in this package default it to -1.
     */
    final static String INTENT_EXTRA_SELDENOR_NEW_JOB = "SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_NEW_JOB";
    /**
     * Key of the int deck chosen; it holds -1 when the job was TYPE_CROSSFADER.
     */
    final static String INTENT_EXTRA_SELDENOR_DECK = "SeldenorChooseJobActivity.INTENT_EXTRA_SELDENOR_DECK";

    @Inject
    SeldeNorManager seldenorRepository;

    private JobDeckAdapter jobAdapter;
    /**
     * Read from the launch intent in onCreate before setupRecyclerView looks it up, and echoed
     * back in the result.
     */
    private String serialNumber;

    private JobDeckAdapter.OnJobDeckListener jobListener = new JobDeckAdapter.OnJobDeckListener() {
        @Override
        public void onJobDeckSelected(int job, int deckId) {
            // Only the crossfader job skips the deck dialog; every other job hands the adapter's
            // deckId on to the dialog.
            if (job != SeldeNorAssignment.TYPE_CROSSFADER) {
                ChooseDeckDialog.newInstance(job, deckId).show(getSupportFragmentManager(), "SeldenorChooseDeckDialog");
            } else {
                finishWithResult(job, -1); // -1 because no deckId
            }
        }
    };

    private void readIntentExtras() {
        Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // Throws IllegalStateException when the activity was not launched through start, so extras
        // is not null past this point.
        validateExtras(extras);
        serialNumber = extras.getString(INTENT_EXTRA_SELDENOR_SERIAL_NUMBER);
    }

    private void setupRecyclerView() {
        final RecyclerView shareList = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager lm = new LinearLayoutManager(this);
        shareList.setLayoutManager(lm);

        // -1 means nothing is preselected when the Seldenor is not in the repository.
        final int INITIAL_JOB = -1;
        final int INITIAL_DECK = -1;
        int selectedJobType = INITIAL_JOB;
        int selectedDeckId = INITIAL_DECK;

        // Setting up pre-selected Job and Deck
        Seldenor seldenor = seldenorRepository.findSeldeNor(serialNumber);
        // For a known serial, the stored assignment's deck and job replace the -1 defaults.
        if (seldenor != null) {
            SeldeNorAssignment job = seldenor.getJob();
            selectedDeckId = job.getDeckId();
            selectedJobType = job.getJob();
        }

        jobAdapter = new JobDeckAdapter(SeldenorChooseJobActivity.this, SeldeNorAssignment.getSharedIds(),
                selectedJobType, selectedDeckId, jobListener);
        shareList.setAdapter(jobAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Starts a {@link SeldenorChooseJobActivity} for result
     * @param seldenorSerial  the serial id of the Seldenor for which to find the SeldeNorAssignment
     */
    public static void start(Activity activity, String seldenorSerial, int reqCode) {
        // Both checks run before the Intent is built, so a null serial never reaches
        // validateExtras.
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(seldenorSerial);
        Intent intent = new Intent(activity, SeldenorChooseJobActivity.class);
        intent.putExtra(INTENT_EXTRA_SELDENOR_SERIAL_NUMBER, seldenorSerial);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Dismissing the deck dialog sets no result and leaves this activity open, so the user can
     * pick another job.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onDeckChosen(int job, int deckId) {
        finishWithResult(job, deckId);
    }

    public void finishWithResult(int job, int deck) {
        // The launch intent already holds the serial, so putting it again rewrites the same value;
        // job and deck are added beside it.
        final Intent intent = getIntent();
        intent.putExtra(INTENT_EXTRA_SELDENOR_SERIAL_NUMBER, serialNumber);
        intent.putExtra(INTENT_EXTRA_SELDENOR_NEW_JOB, job);
        intent.putExtra(INTENT_EXTRA_SELDENOR_DECK, deck);
        // Without RESULT_OK the caller's onActivityResult would see RESULT_CANCELED and ignore the
        // extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seldenor_choose_job);
        // Order matters: setContentView must precede the view lookups, and the serial must be read
        // before setupRecyclerView uses it.
        readIntentExtras();
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation finishes through onBackPressed with no setResult call before it,
                // so the caller receives RESULT_CANCELED.
                onBackPressed();
                retVal = true;
                break;
            default:
                retVal = false;
                break;
        }
        return retVal;
    }

    @Override
    protected void inject(AppComponent component) {
        component.inject(this);
    }

    private void validateExtras(final Bundle extras) {
        // Only the key's presence is checked; an empty serial passes here.
        if (extras == null ||
                !extras.containsKey(INTENT_EXTRA_SELDENOR_SERIAL_NUMBER)) {
            throw new IllegalStateException("Use StartFor static method to start activity");
        }
    }
}
