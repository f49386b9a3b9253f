package com.jalvatix.suiff.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.VideoView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jalvatix.suiff.BuildConfig;
import com.jalvatix.suiff.R;
import com.jalvatix.suiff.resource.http.HttpCheckConnection;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.text.DecimalFormat;

public class GeneralHelper {

    /** Screens with a diagonal above this many inches are tablets. */
    private static final double TABLET_INCHES = 6.5;
    /** Width in dp that one chart bar needs. */
    private static final int BAR_DP = 36;

    public static boolean connectionVerify(Context context) {
        return HttpCheckConnection.isOnline(context);
    }

    /**
     * Screen diagonal in inches.
     */
    public static double getScreenDimension(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
    }

    public static boolean isTablet(Activity activity) {
        return getScreenDimension(activity) > TABLET_INCHES;
    }

    public static float getMetricScreenDimension(Activity activity, int tabletValue, int phoneValue) {
        return isTablet(activity) ? tabletValue : phoneValue;
    }

    /**
     * Height in pixels of a 16:9 video as wide as the screen.
     */
    public static int getHeightVideo(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
    }

    /**
     * Milliseconds to wait for playback to show: from 1 s with nothing buffered down to 200 ms.
     */
    public static int calculateWait(VideoView video) {
        return Math.max(200, 1000 - video.getBufferPercentage() * 10);
    }

    /**
     * Extras travel as Strings (ActivityHelper) or ints. Missing or not a number gives 0.
     */
    public static int getIntParamBundle(Bundle bundle, String key) {
        Object value = bundle.get(key);
        if (value instanceof Number)
            return ((Number) value).intValue();
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Number of chart bars that fit across the shorter side of the screen (at least 2).
     */
    public static int getNumMaxBars() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.max(2, (int) (Math.min(dm.widthPixels, dm.heightPixels) / dm.density / BAR_DP));
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionApk(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : BuildConfig.VERSION_NAME;
    }

    /**
     * Major Android version only, e.g. "7" for 7.1.1.
     */
    public static String getVersionRelease() {
        return Build.VERSION.RELEASE.split("\\.")[0];
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow((view != null ? view : activity.getWindow().getDecorView()).getWindowToken(), 0);
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * Text at fontSize dp; callers add colour and typeface spans.
     */
    public static SpannableStringBuilder getTitleModal(String text, int fontSize) {
        SpannableStringBuilder str = new SpannableStringBuilder(text);
        str.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return str;
    }

    /**
     * Message view of a dialog, in the app font and the modal text size.
     */
    public static View getTextModal(Activity activity, String msg, Context context) {
        Resources res = context.getResources();
        CustomTextView tv = new CustomTextView(context);
        tv.setText(msg);
        tv.setTextColor(res.getColor(R.color.gray_dark_plus));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(isTablet(activity) ? R.dimen.font_adapter_tablet : R.dimen.font_adapter));
        int padding = (int) (24 * res.getDisplayMetrics().density);
        tv.setPadding(padding, padding / 2, padding, 0);
        return tv;
    }

    /**
     * The last flag characters of text (the unit, e.g. "d" of " 3 d") drawn at size times the
     * normal size.
     */
    public static SpannableString getFormatPartialString(String text, float size, int flag) {
        SpannableString str = new SpannableString(text);
        str.setSpan(new RelativeSizeSpan(size), Math.max(0, text.length() - flag), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * Bar values in seconds shown as a duration.
     */
    public static class dateValueFormatter implements IValueFormatter {

        private final Context context;

        public dateValueFormatter(Context context) {
            this.context = context;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return DateHelper.convertSecondsToDate(value, 1f, 1, context).toString().trim();
        }
    }

    /**
     * Bar values with the unit of the user's measure system (kg or lb).
     */
    public static class valueFormatterBar implements IValueFormatter {

        private final Context context;
        private final DecimalFormat format = new DecimalFormat("#.#");

        public valueFormatterBar(Context context) {
            this.context = context;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return format.format(value) + " " + StringHelper.getStringMetricSystem(context);
        }
    }
}
