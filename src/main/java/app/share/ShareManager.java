/*
 * Lists the apps that can receive a mix share and sends the mix to the one the user picks,
 * converting or uploading it first when needed. A manager is made only through
 * ShareManagerBuilder, which sets the application context, package manager, callback and package
 * priorities. getShareTargets must come first: it records the share type that share() later reads,
 * and orders the matching activities by priority and then by label. share() either launches the
 * target at once or starts a MixConversionUploader. That uploader's overridden callbacks drive a
 * progress dialog and launch the target through whichever activity is attached when the work
 * finishes.
 */
package app.share;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.ResourceIds;
import app.session.MixConversionUploader;

import com.belberio.android.sdk.multisource.edjingmix.model.local.RenvozaMix;
import com.renvoza.core.ui.dialog.ShareMixDialogFragment;

import java.io.File;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareManager {

    private PackageManager packageManager;
    private Context context;
    /**
     * Maps a package name to its priority, and higher values sort earlier in getShareTargets. It
     * is filled only by ShareManagerBuilder.build().
     */
    private Map<String, Integer> priorities = new HashMap<String, Integer>();
    /**
     * Stays 0 until getShareTargets sets it to 1 (url as text) or 2 (file). share() returns false
     * while it is 0.
     */
    private int shareType;
    private Activity activity;
    private ShareBundle bundle;
    /**
     * The running conversion or upload, if any. A new share cancels it before starting another.
     */
    private MixConversionUploader encoder;
    private ShareMixDialogFragment progressDialog;
    private ShareCallback callback;

    private ShareManager() {
        ShareBundle.ShareBundleBuilder bundleBuilder = new ShareBundle.ShareBundleBuilder();
        bundleBuilder.setUrl("http://www.share-target.example");
        bundleBuilder.setTitle("message");
        bundleBuilder.setFileUri("content:///file");
        bundleBuilder.setFileType(
                ShareIntents.getMimeType(RenvozaMix.AUDIO_FORMAT.MP3));
        bundle = bundleBuilder.build();
    }


    /**
     * Detaches only if the given activity is the one currently attached, so clearing an old
     * activity does not remove a newer one set in the meantime.
     */
    public void clearActivity(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    // 1 shares the url as text, 2 shares the file
    private void setShareType(int stype) {
        if (stype == 1 || stype == 2) {
            shareType = stype;
        } else {
            throw new IllegalArgumentException("shareType should be ShareUtils.SHARE_URL or ShareUtils.SHARE_FILE");
        }
    }


    /**
     * Queries with the probe bundle rather than a real mix, and returns only MATCH_DEFAULT_ONLY
     * activities. The query runs on the manager's own application context, and the context
     * argument is used only to build the intent.
     */
    public List<ResolveInfo> getShareTargets(int stype, Context context) {
        setShareType(stype);
        List<ResolveInfo> shareTargets = this.context.getPackageManager().queryIntentActivities(
                ShareIntents.createShareIntent(shareType, bundle, context), PackageManager.MATCH_DEFAULT_ONLY);
        Collections.sort(shareTargets, new ResolveInfoComparator(packageManager));
        return shareTargets;
    }


    /**
     * Builds the real bundle from the mix, title and message, then branches on the share type
     * stored by the last getShareTargets call. Returns true once the share is started or deferred,
     * not when it completes. Returns false only when no share type has been set.
     */
    public boolean share(final ResolveInfo target, String title, String message,
                         final RenvozaMix mix) {
        final ShareBundle.ShareBundleBuilder bundleBuilder = new ShareBundle.ShareBundleBuilder();
        bundleBuilder.setMix(mix);

        bundleBuilder.setTitle(title);
        bundleBuilder.setMessage(message);
        switch (shareType) {
            // file share
            case 2:
                // WAV files are converted first, while other formats are shared from their
                // existing uri right away.
                if (mix.getAudioFormat() == RenvozaMix.AUDIO_FORMAT.WAV) {
                    if (activity != null) {
                        progressDialog = new ShareMixDialogFragment();
                        progressDialog.show(activity.getFragmentManager(), "");
                    }
                    // A share started while another is still converting or uploading cancels the
                    // older one.
                    if (encoder != null) {
                        encoder.cancel();
                    }

                    encoder = new MixConversionUploader(context, true, 1, mix) {
                        @Override
                        public void onEncodingProgressChanged(float progress) {
                            super.onEncodingProgressChanged(progress);
                            if (progressDialog != null) {
                                progressDialog.setProgress(progress);
                            }
                        }

                        @Override
                        public void onEncodingCompleted(String path) {
                            super.onEncodingCompleted(path);
                            File f = new File(path);
                            // Only an existing regular file counts as success. Otherwise the
                            // dialog is dismissed and a not-published toast is shown.
                            if (f.exists() && f.isFile()) {
                                // Dismissal is posted to handler, which comes from
                                // MixConversionUploader, rather than run directly inside this
                                // callback.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null) {
                                            progressDialog.dismissAllowingStateLoss();
                                        }
                                    }
                                });
                                // The uploader's mix now holds the converted file's uri and type.
                                bundleBuilder.setMix(mix);
                                // The launch is skipped if no activity is attached when conversion
                                // ends, but the encoder field is still cleared.
                                if (activity != null) {
                                    String packageName = ShareIntents.launchShareTarget(activity,
                                            ShareIntents.createShareIntent(shareType, bundleBuilder.build(), activity), target);
                                    if (callback != null) {
                                        callback.onShared(packageName);
                                    }
                                }
                                encoder = null;
                            } else {
                                encoder = null;
                                showNotPublishedMessage();
                            }
                        }


                        // Dismisses the dialog and shows the toast in one posted runnable, so both
                        // run together on the handler.
                        private void showNotPublishedMessage() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null) {
                                        progressDialog.dismissAllowingStateLoss();
                                    }
                                    Toast.makeText(context, ResourceIds.nearby_message_not_published, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    };
                    encoder.startEncoding();
                } else if (activity != null) {
                    String packageName = ShareIntents.launchShareTarget(activity,
                            ShareIntents.createShareIntent(shareType, bundleBuilder.build(), activity), target);
                    if (callback != null) {
                        callback.onShared(packageName);
                    }
                }
                break;
            // url share
            case 1:
                // A mix without a server share url is uploaded first. Once it has one, the text
                // intent is launched at once.
                if (mix.getServerShareUrl() == null || mix.getServerShareUrl().isEmpty()) {

                    if (activity != null) {
                        progressDialog = new ShareMixDialogFragment();
                        progressDialog.show(activity.getFragmentManager(), "");
                    }
                    if (encoder != null) {
                        encoder.cancel();
                    }

                    encoder = new MixConversionUploader(context, false, 1, mix) {
                        @Override
                        public void onEncodingProgressChanged(float progress) {
                            super.onEncodingProgressChanged(progress);
                            if (progressDialog != null) {
                                progressDialog.setProgress(progress);
                            }
                        }

                        @Override
                        public void onUploadProgress(long progress, long contentLength) {
                            super.onUploadProgress(progress, contentLength);
                            if (progressDialog != null) {
                                // Shows upload progress as a fraction; for example, 512 of 2048
                                // bytes gives 0.25. The division is done in float, so a zero
                                // contentLength gives a non-finite value.
                                progressDialog.setProgress((float) progress / contentLength);
                            }
                        }

                        @Override
                        public void onUploadStarted() {
                            super.onUploadStarted();
                            if (progressDialog != null) {
                                progressDialog.setTitle(context.getString(ResourceIds.mix_source_dialog_share_uploading));
                            }
                        }

                        @Override
                        public void onUploadCompleted() {
                            super.onUploadCompleted();
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder mBuilder =
                                    new NotificationCompat.Builder(context);
                            mBuilder.setContentTitle(context.getString(ResourceIds.mix_source_notif_upload_over_title));
                            mBuilder.setContentText(context.getString(ResourceIds.mix_source_notif_upload_over_content));
                            mBuilder.setSmallIcon(DrawableIds.login_eding);
                            mBuilder.setColor(ContextCompat.getColor(context, ColorIds.renvoza_orange));
                            mBuilder.setOngoing(false);
                            // Posts the finished notification under id 0, so each completed upload
                            // replaces the previous notification from this code.
                            notificationManager.notify(0, mBuilder.build());
                            // Unlike the file branch, this dismisses the dialog directly, and only
                            // while it is added and resumed. dismiss() is not the variant that
                            // tolerates state loss.
                            if (progressDialog != null && progressDialog.isAdded() && progressDialog.isResumed()) {
                                progressDialog.dismiss();
                            }
                            // Re-reads the mix after the upload so the rebuilt bundle reflects its
                            // current uri, type and server share url.
                            bundleBuilder.setMix(mix);
                            if (activity != null) {
                                String packageName = ShareIntents.launchShareTarget(activity,
                                        ShareIntents.createShareIntent(shareType, bundleBuilder.build(), activity), target);
                                if (callback != null) {
                                    callback.onShared(packageName);
                                }
                                encoder = null;
                            }
                        }
                    };
                    encoder.startEncoding();

                } else if (activity != null) {
                    String tar = ShareIntents.launchShareTarget(activity,
                            ShareIntents.createShareIntent(shareType, bundleBuilder.build(), activity), target);
                    if (callback != null) {
                        callback.onShared(tar);
                    }
                }
                break;

            default:
                // Reached when getShareTargets was never called, because shareType is still 0.
                return false;
        }


        return true;
    }

    /**
     * Inner rather than static, so it reads the manager's priorities map directly. Only the label
     * fallback uses its own package manager.
     */
    private class ResolveInfoComparator implements Comparator<ResolveInfo> {
        private final Collator collator;
        private PackageManager packageManager;

        public ResolveInfoComparator(PackageManager packageManager) {
            collator = Collator.getInstance();
            // PRIMARY strength compares base letters only, so labels that differ just in case or
            // accents are ordered as equal.
            collator.setStrength(Collator.PRIMARY);
            this.packageManager = packageManager;
        }

        @Override
        public int compare(ResolveInfo info1, ResolveInfo info2) {
            String pkg1 = info1.activityInfo.packageName;
            String pkg2 = info2.activityInfo.packageName;

            Integer pr1 = priorities.get(pkg1);
            Integer pr2 = priorities.get(pkg2);

            if (pr1 != null && pr2 != null) {
                // Negated so that higher priority comes first. A at 5 and B at 2 give -(1) = -1,
                // which places A before B. Any prioritized package sorts ahead of every
                // unprioritized one.
                return -pr1.compareTo(pr2);
            } else if (pr1 != null && pr2 == null) {
                return -1;
            } else if (pr1 == null && pr2 != null) {
                return 1;
            } else {
                // When neither package is prioritized, activities are ordered by their visible
                // label, or by the activity class name if no label loads.
                CharSequence label1 = info1.loadLabel(packageManager);
                if (label1 == null) {
                    label1 = info1.activityInfo.name;
                }
                CharSequence label2 = info2.loadLabel(packageManager);
                if (label2 == null) {
                    label2 = info2.activityInfo.name;
                }
                return collator.compare(label1.toString(), label2.toString());
            }
        }
    }


    /**
     * Collects the context and priorities in its own fields and copies them into the manager only
     * in build(). The callback is the exception and is written into the manager at once.
     */
    public static class ShareManagerBuilder {
        private ShareManager building;
        private Context context;
        private Map<String, Integer> priorities = new HashMap<String, Integer>();


        public ShareManagerBuilder() {
            building = new ShareManager();
        }

        public ShareManagerBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * A second call for the same package replaces the earlier priority.
         */
        public ShareManagerBuilder putPriority(String packageName, int priority) {
            priorities.put(packageName, priority);
            return this;
        }

        public ShareManagerBuilder setCallback(ShareCallback callback) {
            building.callback = callback;
            return this;
        }

        public ShareManager build() {
            if (context == null) {
                throw new IllegalArgumentException("use with(Context)");
            }
            // Keeps the application context instead of the given one, so the manager holds no
            // reference to a passed-in activity.
            building.context = context.getApplicationContext();
            building.packageManager = building.context.getPackageManager();
            // Drops entries with a null or empty package name or a negative priority; for example,
            // putPriority("p", -1) has no effect.
            for (Map.Entry<String, Integer> name : priorities.entrySet()) {
                if (name.getKey() != null && !name.getKey().isEmpty() &&
                        name.getValue() != null && name.getValue() >= 0) {
                    building.priorities.put(name.getKey(), name.getValue());
                }
            }
            return building;
        }
    }

    /**
     * Receives the package name of the target that was started, once per launch, possibly after an
     * asynchronous conversion or upload.
     */
    public interface ShareCallback {
        void onShared(String packageName);
    }


}
