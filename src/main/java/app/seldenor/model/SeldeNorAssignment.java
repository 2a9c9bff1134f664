/*
 * Holds one fader assignment: a job code that picks the controlled parameter, a deck id, and a
 * role label looked up once at construction through getRoleName. The job codes 0 through 8 are
 * checked by isValidJob, and isSameAs compares only job and deck id. A static shared-id array is
 * kept for the whole process and changed only through setSharedIds.
 */
package app.seldenor.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import mixer.fader.sdk.android.core.StringResources;
import app.util.Preconditions;

public class SeldeNorAssignment {
    /**
     * The job of each seldenor.
     */
    public static final int TYPE_VOLUME = 1;
    public static final int TYPE_PITCH = 2;
    public static final int TYPE_PHASER = 3;
    public static final int TYPE_FLANGER = 4;
    public static final int TYPE_ECHO = 5;
    public static final int TYPE_REVERB = 6;
    public static final int TYPE_STEEL = 7;
    public static final int TYPE_CROSSFADER = 0;
    public static final int TYPE_FADER = 8;

    /**
     * Starts as an empty array, so getSharedIds never returns null even before setSharedIds is
     * called.
     */
    private static int[] sharedIds = new int[0];

    private final int job;
    private final int deckId;
    private final String name;

    public SeldeNorAssignment(int job, int deckId, Context context) {
        this.job = job;
        this.deckId = deckId;
        // The label is fixed here and is not refreshed later; a job outside 0–8 gets an empty
        // name.
        name = getRoleName(context, this.job);
    }

    public static void setSharedIds(int[] sharedIds) {
        Preconditions.checkNotNull(sharedIds);

        // The caller's array reference is stored as is, and null is rejected by Preconditions
        // first.
        SeldeNorAssignment.sharedIds = sharedIds;
    }

    /**
     * The value for the Seldenor item.
     * It is the job id used by the controller.
     */
    public int getJob() {
        return job;
    }

    public static int[] getSharedIds() {
        return sharedIds;
    }

    /**
     * The matching string for the Seldenor item role.
     */
    public String getName() {
        return name;
    }

    /**
     * TYPE_FADER reuses the volume string, so jobs 1 and 8 show the same label. Any other code,
     * such as 9, skips every case and returns "".
     */
    public static String getRoleName(@NonNull Context context, int job) {
        switch (job) {
            case TYPE_VOLUME:
                return context.getString(StringResources.settings_seldenor_role_volume);
            case TYPE_PITCH:
                return context.getString(StringResources.settings_seldenor_role_pitch);
            case TYPE_CROSSFADER:
                return context.getString(StringResources.settings_seldenor_role_crossfader);
            case TYPE_PHASER:
                return context.getString(StringResources.settings_seldenor_role_phaser);
            case TYPE_FLANGER:
                return context.getString(StringResources.settings_seldenor_role_flanger);
            case TYPE_ECHO:
                return context.getString(StringResources.settings_seldenor_role_echo);
            case TYPE_REVERB:
                return context.getString(StringResources.settings_seldenor_role_reverb);
            case TYPE_STEEL:
                return context.getString(StringResources.settings_seldenor_role_steel);
            case TYPE_FADER:
                return context.getString(StringResources.settings_seldenor_role_volume);
        }

        return "";
    }

    /**
     * The deck id that is concerned with the job.
     * It is ignored for global jobs like TYPE_CROSSFADER
     */
    public int getDeckId() {
        return deckId;
    }

    /**
     * Check whether the assignement is the same as the specified other assignment.
     */
    public boolean isSameAs(@Nullable SeldeNorAssignment other) {
        // A null assignment never matches.
        if (other == null) {
            return false;
        }

        // The deck id is compared even for TYPE_CROSSFADER, so crossfader assignments on decks 0
        // and 1 count as different here.
        return getJob() == other.getJob()
                && getDeckId() == other.getDeckId();
    }

    public static boolean isValidJob(int job) {
        // Accepts exactly the nine constants 0 through 8; for example, 9 or -1 return false.
        return job == TYPE_VOLUME ||
                job == TYPE_CROSSFADER ||
                job == TYPE_FADER ||
                job == TYPE_PITCH ||
                job == TYPE_PHASER ||
                job == TYPE_FLANGER ||
                job == TYPE_ECHO ||
                job == TYPE_REVERB ||
                job == TYPE_STEEL;
    }

}
