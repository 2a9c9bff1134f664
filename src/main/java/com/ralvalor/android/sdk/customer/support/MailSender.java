package com.ralvalor.android.sdk.customer.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class MailSender {

    static boolean sendMail(Context context, String to, String subject, String body) {

        // Prepare uri

        Uri uri = Uri.parse(context.getString(StringResources.mail_to_uri, Uri.encode(to), Uri.encode(subject), Uri.encode(body)));

        // Prepare intent

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);

        // If the context used for starting activity

        // is not an instance of activity,

        // then we should add the new task flag

        // in order to avoid an exception.

        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs this flag, otherwise
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Open url via activity

        try {

            context.startActivity(intent);
            return true;

        } catch (ActivityNotFoundException ignored) {

            int text = StringResources.customer_support_error_link_no_application;
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            // Returning false keeps the form open so the user does not lose the answers.
            return false;

        }

    }

}
