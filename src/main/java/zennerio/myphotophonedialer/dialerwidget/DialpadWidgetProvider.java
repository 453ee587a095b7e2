/*
 * Runs the dial-pad home-screen widget: it wires each key to a broadcast, themes the keys, sets
 * the background and keeps a repeating alarm that starts DialpadService. onUpdate builds the
 * views, has setupKeys bind the fourteen click intents and push them, then sets the background and
 * schedules the alarm; onDisabled cancels that alarm. DialpadReceiver compares incoming actions
 * against these same constants and calls setupKeys after each key press.
 */
package zennerio.myphotophonedialer.dialerwidget;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import zennerio.myphotophonedialer.R;
import zennerio.myphotophonedialer.b_fol.AppPrefs;
import zennerio.myphotophonedialer.b_fol.BitmapUtils;
import zennerio.myphotophonedialer.b_fol.ThemeIds;

import java.util.Calendar;

public class DialpadWidgetProvider extends AppWidgetProvider {

    /**
     * Both getKeyIntent and DialpadReceiver.onReceive read these constants, so changing a value
     * here changes it in both places at once.
     */
    public static final String NUM_0 = "opex.intent.action.NUM_0";
    public static final String NUM_1 = "opex.intent.action.NUM_1";
    public static final String NUM_2 = "opex.intent.action.NUM_2";
    public static final String NUM_3 = "opex.intent.action.NUM_3";
    public static final String NUM_4 = "opex.intent.action.NUM_4";
    public static final String NUM_5 = "opex.intent.action.NUM_5";
    public static final String NUM_6 = "opex.intent.action.NUM_6";
    public static final String NUM_7 = "opex.intent.action.NUM_7";
    public static final String NUM_8 = "opex.intent.action.NUM_8";
    public static final String NUM_9 = "opex.intent.action.NUM_9";
    public static final String NUM_BACK = "opex.intent.action.NUM_BACK";
    public static final String NUM_CALL = "opex.intent.action.NUM_CALL";
    public static final String NUM_HASH = "opex.intent.action.NUM_HAZE";
    public static final String NUM_STAR = "opex.intent.action.NUM_STAR";
    /**
     * Holds the views built by the latest onUpdate on this instance; setupKeys and
     * updateBackground then work on them.
     */
    RemoteViews remoteViews;
    /**
     * This field starts null on each provider instance, so onUpdate normally creates the
     * PendingIntent anew.
     */
    private PendingIntent alarmIntent = null;

    /**
     * Maps a key label to its action and wraps it in a broadcast PendingIntent. A label outside
     * the fourteen known ones is used unchanged as the action. The intent names no component, so
     * intent filters decide which receiver gets it.
     */
    @SuppressLint({"WrongConstant"})
    public static PendingIntent getKeyIntent(Context context, String str) {
        Intent intent = new Intent();
        if (str.equals("0")) {
            str = NUM_0;
        } else if (str.equals("1")) {
            str = NUM_1;
        } else if (str.equals("2")) {
            str = NUM_2;
        } else if (str.equals("3")) {
            str = NUM_3;
        } else if (str.equals("4")) {
            str = NUM_4;
        } else if (str.equals("5")) {
            str = NUM_5;
        } else if (str.equals("6")) {
            str = NUM_6;
        } else if (str.equals("7")) {
            str = NUM_7;
        } else if (str.equals("8")) {
            str = NUM_8;
        } else if (str.equals("9")) {
            str = NUM_9;
        } else if (str.equals("*")) {
            str = NUM_STAR;
        } else if (str.equals("#")) {
            str = NUM_HASH;
        } else if (str.equals("back")) {
            str = NUM_BACK;
        } else if (str.equals("call")) {
            str = NUM_CALL;
        }
        intent.setAction(str);
        // Request code 0 for every key is fine, since the actions differ and so the PendingIntents
        // stay separate.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Binds the fourteen click targets, applies the theme's icons and colors, and then pushes the
     * views to every widget instance, so callers need not push again. It reads the theme from
     * AppPrefs on each call, so a theme change shows on the next key press.
     */
    public static void setupKeys(Context context, RemoteViews remoteViews) {

        AppPrefs appPrefs = AppPrefs.getInstance(context);

        remoteViews.setOnClickPendingIntent(R.id.fl_0, getKeyIntent(context, "0"));
        remoteViews.setOnClickPendingIntent(R.id.fl_1, getKeyIntent(context, "1"));
        remoteViews.setOnClickPendingIntent(R.id.fl_2, getKeyIntent(context, "2"));
        remoteViews.setOnClickPendingIntent(R.id.fl_3, getKeyIntent(context, "3"));
        remoteViews.setOnClickPendingIntent(R.id.fl_4, getKeyIntent(context, "4"));
        remoteViews.setOnClickPendingIntent(R.id.fl_5, getKeyIntent(context, "5"));
        remoteViews.setOnClickPendingIntent(R.id.fl_6, getKeyIntent(context, "6"));
        remoteViews.setOnClickPendingIntent(R.id.fl_7, getKeyIntent(context, "7"));
        remoteViews.setOnClickPendingIntent(R.id.fl_8, getKeyIntent(context, "8"));
        remoteViews.setOnClickPendingIntent(R.id.fl_9, getKeyIntent(context, "9"));
        remoteViews.setOnClickPendingIntent(R.id.fl_star, getKeyIntent(context, "*"));
        remoteViews.setOnClickPendingIntent(R.id.fl_hash, getKeyIntent(context, "#"));
        remoteViews.setOnClickPendingIntent(R.id.w_img_keypad_backspace, getKeyIntent(context, "back"));
        remoteViews.setOnClickPendingIntent(R.id.img_keypad_call, getKeyIntent(context, "call"));
        remoteViews.setImageViewResource(R.id.img_0, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_1, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_2, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_3, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_4, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_5, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_6, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_7, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_8, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_9, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_star, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_hash, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        // As in DialpadService, only the call key uses dialKeyIcons; the other keys use
        // dialKeyIconsAlt with the same theme index.
        remoteViews.setImageViewResource(R.id.img_keypad_call, ThemeIds.dialKeyIcons[appPrefs.getTheme()]);

        remoteViews.setTextColor(R.id.txt_0, context.getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_1, context.getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_2, context.getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_3, context.getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_4, context.getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_5, context.getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_6, context.getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_7, context.getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_8, context.getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_9, context.getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_star, context.getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_hash, context.getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        pushUpdate(context, remoteViews);
    }

    /**
     * Sends the views to every instance of this provider through its ComponentName, as a full
     * update that replaces what the host showed before.
     */
    public static void pushUpdate(Context context, RemoteViews remoteViews) {
        ComponentName componentName = new ComponentName(context, DialpadWidgetProvider.class);
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
    }

    /**
     * Only the photo branch pushes the views. The fallback sets R.drawable.default_bg on
     * remoteViews without pushing. This method does not read the "isdef" flag that DialpadService
     * uses.
     */
    public void updateBackground(RemoteViews remoteViews, Context context) {
        AppPrefs appPrefs = AppPrefs.getInstance(context);
        if (appPrefs.getDialpadPhoto() != null && !appPrefs.getDialpadPhoto().isEmpty()) {
            remoteViews.setImageViewBitmap(R.id.w_img_keypad_bg, BitmapUtils.decodeBase64Bitmap(appPrefs.getDialpadPhoto()));
            pushUpdate(context, remoteViews);
            return;
        }
        remoteViews.setImageViewResource(R.id.w_img_keypad_bg, R.drawable.default_bg);
    }

    /**
     * Runs when the last widget instance is removed. An intent for the same service component with
     * request code 0 matches the alarm's PendingIntent, because matching ignores flags, so cancel
     * stops the repeating starts.
     */
    @SuppressLint({"WrongConstant"})
    @Override
    public void onDisabled(Context context) {
        // Each broadcast reaches a new provider, so the alarm's intent is looked up again.
        alarmIntent = PendingIntent.getService(context, 0, new Intent(context, DialpadService.class), 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent);
    }

    /**
     * Runs when the widget is first placed and on each update period, and every run schedules the
     * alarm again. appWidgetIds goes unused, because setupKeys and pushUpdate update all instances
     * at once.
     */
    @SuppressLint({"WrongConstant"})
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget);

        setupKeys(context, remoteViews);
        updateBackground(remoteViews, context);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Example: at 14:37:25.500 the fields set below turn the trigger into 14:00:00.001 of the
        // same day.
        Calendar calendar = Calendar.getInstance();
        // The first trigger is at the start of the current hour plus 1 ms, which is already past
        // and fires at once.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 1);
        Intent intent = new Intent(context, DialpadService.class);
        // The intent is reused inside this provider instance; onDisabled looks it up again.
        if (alarmIntent == null) {
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same service intent
            // before it makes a new one, so only the alarm set below stays live.
            alarmIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // RTC is the wall clock, with no wakeup. A 1000 ms period asks for a service start every
        // second.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTime().getTime(), 1000L, alarmIntent);
    }
}
