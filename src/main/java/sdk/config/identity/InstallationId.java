/*
 * Gives each app install a stable random UUID. The first construction generates one and stores it
 * in a private SharedPreferences file, and later constructions read it back. The id lasts as long
 * as the app's data is kept.
 */
package sdk.config.identity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstallationId {
    private static final String SHARED_PREFS_ID = "installation_id";
    private static final String INSTALLATION_ID_KEY = "INSTALLATION_ID_KEY";

    private final String installationId;

    public InstallationId(Application application) {
        SharedPreferences prefs = application.getSharedPreferences(SHARED_PREFS_ID, Context.MODE_PRIVATE);
        String savedId = prefs.getString(INSTALLATION_ID_KEY, null);
        if (savedId != null) {
            this.installationId = savedId;
        } else {
            String id = generateId();
            saveId(prefs, id);
            this.installationId = id;
        }
    }

    private static String generateId() {
        return UUID.randomUUID().toString();
    }

    @SuppressLint("ApplySharedPref")
    private static void saveId(SharedPreferences prefs, String id) {
        // commit finishes the disk write before returning, unlike apply; the annotation silences
        // the lint hint that suggests apply.
        prefs.edit().putString(INSTALLATION_ID_KEY, id).commit();
    }

    public String getId() {
        return installationId;
    }
}
