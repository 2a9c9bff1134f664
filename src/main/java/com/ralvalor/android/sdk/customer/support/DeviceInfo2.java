/*
 * Assembles the plain-text device report appended to support mails: the app's label, version code,
 * version name and package, the default locale's country and language, then the Android release,
 * SDK level and build fields, one "key: value" line each.
 */
package com.ralvalor.android.sdk.customer.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

final class DeviceInfo2 {

    static String buildInfo(Context context) {

        // Country and language are lowercased with the default locale and cut to at most two
        // characters, e.g. "US" becomes "us"; an empty code stays empty.
        String country = Locale.getDefault().getCountry().toLowerCase(Locale.getDefault());
        country = country.length() > 2 ? country.substring(0, 2) : country;

        String language = Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault());
        language = language.length() > 2 ? language.substring(0, 2) : language;

        StringBuilder info = new StringBuilder();
        // The label is loaded through the package manager, so it may be a string resource or
        // plain text.
        info.append("app name: ").append(context.getApplicationInfo().loadLabel(context.getPackageManager())).append('\n');
        info.append("app version code: ").append(getVersionCode(context)).append('\n');
        info.append("app version name: ").append(getVersionName(context)).append('\n');
        info.append("package name: ").append(context.getPackageName()).append('\n');
        info.append("country: ").append(country).append('\n');
        info.append("language: ").append(language).append('\n');
        info.append('\n');
        info.append("os: ").append("Android").append('\n');
        info.append("osVersion: ").append(Build.VERSION.RELEASE).append('\n');
        info.append("sdk: ").append(Build.VERSION.SDK_INT).append('\n');
        info.append("os name: ").append(Build.DISPLAY).append('\n');
        info.append("device name: ").append(Build.DEVICE).append('\n');
        info.append("device version: ").append(Build.VERSION.INCREMENTAL).append('\n');
        info.append("device model: ").append(Build.MODEL).append('\n');
        info.append("device brand: ").append(Build.BRAND).append('\n');

        return info.toString();

    }

    private static int getVersionCode(Context context) {

        try {

            // Looks up this app's own package; -1 marks a failed lookup so the report still gets a
            // line.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException ignore) {

            return -1;

        }

    }

    private static String getVersionName(Context context) {

        try {

            // versionName may be null, which StringBuilder appends as the text null; the fallback
            // below covers only a failed lookup.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException ignore) {

            return "unknown version name";

        }

    }

}
