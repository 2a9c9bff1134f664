/*
 * Builds and launches Android ACTION_SEND intents from a ShareBundle, and stores the DJ name in
 * the default shared preferences. createShareIntent picks one of two intents: a text intent with
 * the message and url, or a file intent with a stream uri. launchShareTarget pins that intent to
 * one resolved activity and starts it. getMimeType maps a mix audio format to the MIME type that
 * ShareBundle's builder stores. Every method is static and keeps no state.
 */
package app.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import app.resources.ResourceIds;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;

import java.io.File;

public class ShareIntents {

    /**
     * Return the current dj name
     *
     * @param context context (can't be null)
     */
    public static String getDjName(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // The preference key is itself a string resource. An absent or empty value falls back to
        // the unknown-artist string.
        String djName = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(ResourceIds.prefKeyDjName), null);
        if (djName == null || djName.isEmpty()) {
            djName = context.getString(ResourceIds.share_mix_unknown_artist);
        }
        return djName;
    }

    /**
     * Save new DjName in the preferences
     *
     * @param context context (can't be null)
     * @param djName  the new dj name
     */
    public static boolean setDjName(Context context, String djName) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(context.getResources().getString(ResourceIds.prefKeyDjName), djName);
        // commit() writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }


    /**
     * Only MP3 and WAV map to a type, and any other format gives null. A null format throws
     * NullPointerException from equals.
     */
    public static String getMimeType(RenvozaMix.AUDIO_FORMAT format) {
        if (format.equals(RenvozaMix.AUDIO_FORMAT.MP3)) {
            return "audio/mp3";
        } else if (format.equals(RenvozaMix.AUDIO_FORMAT.WAV)) {
            return "audio/wav";
        }
        return null;
    }


    /**
     * Launch an intent to a target, given the intent (see createShareIntent()) and the preferred target
     * The method doesn't perform any check ! Please use ShareManager.getShareTargets() before.
     *
     * @param target   target chosen to share
     * @param activity activity (can't be null)
     * @param intent   intent
     * @return the package name of the share target
     */
    public static String launchShareTarget(Activity activity, Intent intent, ResolveInfo target) {
        ActivityInfo shareActivityInfo = target.activityInfo;
        // Setting an explicit component sends the intent straight to the chosen activity, with no
        // chooser in between.
        intent.setComponent(new ComponentName(shareActivityInfo.applicationInfo.packageName, shareActivityInfo.name));
        activity.startActivity(intent);
        return shareActivityInfo.applicationInfo.packageName;
    }


    // shareType: 1 shares the url as text, 2 shares the file
    public static Intent createShareIntent(int shareType, ShareBundle bundle, Context context) {
        if (shareType == 2) {
            return createFileIntent(bundle, context);
        } else if (shareType == 1) {
            return createTextIntent(bundle);
        }
        throw new IllegalArgumentException("shareType should be ShareUtils.SHARE_URL or ShareUtils.SHARE_FILE");
    }

    private static Intent createFileIntent(ShareBundle bundle, Context context) {
        if (bundle == null) {
            throw new IllegalArgumentException("bundle can't be null");
        }
        String fileUri = bundle.getFileUri();

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !"content:///file".equals(fileUri)) {
            String toraiseErrors = fileUri.replace("file:", "");

            while (toraiseErrors.contains("//")) {
                toraiseErrors = toraiseErrors.replace("//", "/");
            }

            File fileToShare = new File(toraiseErrors);
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileToShare);
            // Lets the receiving app read the content uri it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.parse(fileUri);
        }
        intent.setDataAndType(uri, bundle.getFileType());
        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, bundle.getTitle());
        intent.putExtra(android.content.Intent.EXTRA_TEXT, bundle.getMessage());
        return intent;
    }

    private static Intent createTextIntent(ShareBundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("bundle can't be null");
        }
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, bundle.getTitle());
        // Message and url are joined by one space, so message "Hear this" and url "u" give "Hear
        // this u". A null part is written as the text "null".
        intent.putExtra(android.content.Intent.EXTRA_TEXT, bundle.getMessage() + " " + bundle.getUrl());
        return intent;
    }
}
