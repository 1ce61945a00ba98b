package com.pelsavio.tmmssuite.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen helpers of the scan, parental-control and Wi-Fi pages. Activity set-up, sizes and
 * receivers are the same as NotificationHelper's.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return NotificationHelper.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return NotificationHelper.dpToPx(context, dp);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        NotificationHelper.registerReceiver(context, receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        NotificationHelper.unregisterReceiver(context, receiver);
    }

    public static void setupActivity(Activity activity) {
        NotificationHelper.setupActivity(activity);
    }

    public static void configureActivity(Activity activity) {
        NotificationHelper.setupActivity(activity);
    }

    public static void applyToActivity(Activity activity) {
        NotificationHelper.setupActivity(activity);
    }

    public static void setupActionBar(Activity activity) {
        NotificationHelper.setupActivity(activity);
    }

    public static void configureWindow(Activity activity) {
        NotificationHelper.setupActivityWindow(activity);
    }

    public static void adjustDialogWindow(Activity activity) {
        NotificationHelper.setupActivityWindow(activity);
    }

    public static void adjustWindow(Activity activity) {
        NotificationHelper.setupActivityWindow(activity);
    }

    public static boolean matchesPattern(String text, String regex) {
        return text != null && Pattern.matches(regex, text);
    }

    /** Launcher activities of the package. */
    public static List getLaunchIntents(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        List list = context.getPackageManager().queryIntentActivities(intent, 0);
        return list != null && list.size() > 0;
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static int getInt(Cursor c, String column) {
        return c.getInt(c.getColumnIndex(column));
    }

    public static String getString(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    /** The singular text for a count of 1, else the plural one; both take the count as %d. */
    public static String getPluralString(Context context, int singularId, int pluralId, int count) {
        return String.format(context.getString(count == 1 ? singularId : pluralId), count);
    }

    /** Sets the text with every number in it in bold. */
    public static void setHighlightText(Context context, String text, TextView view) {
        SpannableString s = new SpannableString(text);
        Matcher m = Pattern.compile("\\d+").matcher(text);
        while (m.find()) {
            s.setSpan(new StyleSpan(Typeface.BOLD), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(s);
    }

    /**
     * Shows the risk count on its own in countView and the rest of riskText beside it in
     * textView; tempView keeps the whole text.
     */
    public static void showRiskCount(Context context, TextView tempView, TextView countView,
            TextView textView, String riskText, int count) {
        String number = String.valueOf(count);
        tempView.setText(riskText);
        countView.setText(number);
        int at = riskText.indexOf(number);
        String rest = at < 0 ? riskText
                : (riskText.substring(0, at) + riskText.substring(at + number.length()));
        textView.setText(rest.trim());
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public static void adjustListViewHeight(ListView listView) {
        setListViewHeight(listView);
    }
}
