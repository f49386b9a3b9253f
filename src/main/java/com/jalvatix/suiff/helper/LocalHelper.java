package com.jalvatix.suiff.helper;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The data has texts in Spanish ("ES") and English ("EN"); any other device language uses English.
 */
public class LocalHelper {

    public static String getLanguage(Context context) {
        return "es".equals(context.getResources().getConfiguration().locale.getLanguage()) ? "ES" : "EN";
    }

    /**
     * Sets the app locale to the data language, so resources and data texts match.
     */
    public static void configLanguage(Context context) {
        Locale locale = new Locale(getLanguage(context).toLowerCase(Locale.ROOT));
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
