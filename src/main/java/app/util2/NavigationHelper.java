/*
 * Opens the expert app's store listing through a view intent and shows two dialogs: a purchase
 * popup whose buttons report to the caller's callback, and a one-button no-internet notice. Each
 * method is static and works only from its arguments.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.renvoza.core.ui.dialog.ConfirmationDialogFragment;
import com.renvoza.core.ui.dialog.ConfirmationDialogFragment2;

/**
 * This class contains helper functions to open the store page of the expert app and to show
 * common dialogs.
 */
public class NavigationHelper {
    /**
     * This function will open the expert app's store page, if an activity can handle it.
     *
     * @param context  context
     * @param referrer referrer to build uri
     */
    public static void openExpertMarket(Context context, String referrer) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // The store URI is four resource strings concatenated with the referrer inserted between
        // the two referrer parts, so the resources must supply every separator.
        String uri = context.getString(app.resources.ResourceIds.expert_market_uri) + context.getString(app.resources.ResourceIds.expert_package_name)
                + context.getString(app.resources.ResourceIds.expert_referrer_part_1) + referrer + context.getString(app.resources.ResourceIds.expert_referrer_part_2);
        browserIntent.setData(Uri.parse(uri));
        // When no activity resolves the intent, the method returns silently instead of letting
        // startActivity throw ActivityNotFoundException.
        if (context.getPackageManager().resolveActivity(browserIntent, 0) == null) {
            return;
        }
        context.startActivity(browserIntent);
    }

    public static void showPurchasePopup(Context context, FragmentManager fragmentManager, int requestCode,
                                         String source, ConfirmationDialogFragment.ConfirmationCallback callback, Bundle bundle) {
        // A caller's bundle is reused and changed rather than copied; a null bundle gets a fresh
        // one, so the source can always be stored.
        Bundle tmp;

        if (bundle == null) {
            tmp = new Bundle();
        } else {
            tmp = bundle;
        }

        // The source is stored under this key, so it reaches the dialog together with the caller's
        // extras.
        tmp.putString("PlatineActivity.Popup.Achat.Source", source);

        ConfirmationDialogFragment popup = ConfirmationDialogFragment.newInstance(requestCode,
                app.resources.ResourceIds.le_popup_title, app.resources.ResourceIds.le_popup_more_button_title,
                android.R.string.ok, context.getString(app.resources.ResourceIds.le_popup_description), tmp, false);
        popup.setCallback(callback);
        // Not cancelable, so the dialog closes only through its buttons.
        popup.setCancelable(false);
        popup.show(fragmentManager, "");
    }

    public static void showNoInternetDialog(Context context, FragmentManager fragmentManager) {
        ConfirmationDialogFragment2 confirmationDialogFragment = ConfirmationDialogFragment2.newInstance(android.R.string.ok, context.getString(app.resources.ResourceIds.library_no_internet));
        confirmationDialogFragment.show(fragmentManager, "");
    }

}
