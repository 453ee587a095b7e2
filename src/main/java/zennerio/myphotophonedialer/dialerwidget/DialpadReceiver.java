/*
 * Turns dial-pad widget key broadcasts into edits of a stored search string, then redraws the
 * widget. onReceive maps each action constant from DialpadWidgetProvider to a key label and passes
 * it to handleKey. handleKey reads the string from AppPrefs, changes it, writes the text view,
 * saves it back and calls DialpadWidgetProvider.setupKeys. AppPrefs is the only state kept between
 * presses, because every press builds new RemoteViews.
 */
package zennerio.myphotophonedialer.dialerwidget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import zennerio.myphotophonedialer.R;
import zennerio.myphotophonedialer.b_fol.AppPrefs;

public class DialpadReceiver extends BroadcastReceiver {
    /**
     * Applies one key: digits, "*" and "#" append, "back" drops the last character, and "call"
     * dials a non-empty string and then empties it. For example, a stored "55" plus "1" gives
     * "551", and "back" then gives "55" again; "back" on "" stays "".
     */
    @SuppressLint("WrongConstant")
    private void handleKey(final Context context, String key) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        AppPrefs appPrefs = AppPrefs.getInstance(context);

        String search;

        if (key.equals("back")) {
            search = appPrefs.getSearch();

            // This guard keeps substring from being asked for an end index of -1 on an empty
            // string.
            if (search.length() > 0) {
                search = search.substring(0, search.length() - 1);
            }
            DialpadWidgetProvider.setupKeys(context, remoteViews);
        } else if (key.equals("call")) {
            search = appPrefs.getSearch();

            if (search.length() > 0) {
                // The stored value is cleared before dialing, so if startActivity throws, the next
                // press still starts from "".
                appPrefs.setSearch("");
                remoteViews.setTextViewText(R.id.w_edit_txt_keypad_search, "");
                dialNumber(context, search);
                search = "";
            } else {
                Toast.makeText(context, "Please enter number.", Toast.LENGTH_LONG).show();
            }
            DialpadWidgetProvider.setupKeys(context, remoteViews);
        } else {
            search = appPrefs.getSearch() + key;
        }

        // This runs for every key: it shows and stores what the branches above left in search.
        remoteViews.setTextViewText(R.id.w_edit_txt_keypad_search, search);
        appPrefs.setSearch(search);
        // setupKeys binds every key's click intent on these new views, then pushes them to all
        // widget instances.
        DialpadWidgetProvider.setupKeys(context, remoteViews);
    }

    @SuppressLint("WrongConstant")
    private void dialNumber(Context context, String str) {
        // ACTION_DIAL opens a dialer with the number filled in; it does not place the call itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Uri.encode turns "#" into "%23", so it stays part of the number instead of starting a
        // URI fragment.
        intent.setData(Uri.parse("tel:" + Uri.encode(str)));
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * An action that matches none of the fourteen constants returns without touching the stored
     * string.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DialpadWidgetProvider.NUM_0)) {
            handleKey(context, "0");
        } else if (intent.getAction().equals(DialpadWidgetProvider.NUM_1)) {
            handleKey(context, "1");
        } else if (intent.getAction().equals(DialpadWidgetProvider.NUM_2)) {
            handleKey(context, "2");
        } else if (intent.getAction().equals(DialpadWidgetProvider.NUM_3)) {
            handleKey(context, "3");
        } else if (intent.getAction().equals(DialpadWidgetProvider.NUM_4)) {
            handleKey(context, "4");
        } else if (intent.getAction().equals(DialpadWidgetProvider.NUM_5)) {
            handleKey(context, "5");
        } else if (intent.getAction().equals(DialpadWidgetProvider.NUM_6)) {
            handleKey(context, "6");
        } else if (intent.getAction().equals(DialpadWidgetProvider.NUM_7)) {
            handleKey(context, "7");
        } else if (intent.getAction().equals(DialpadWidgetProvider.NUM_8)) {
            handleKey(context, "8");
        } else if (intent.getAction().equals(DialpadWidgetProvider.NUM_9)) {
            handleKey(context, "9");
        } else if (intent.getAction().equals(DialpadWidgetProvider.NUM_STAR)) {
            handleKey(context, "*");
        } else if (intent.getAction().equals(DialpadWidgetProvider.NUM_HASH)) {
            handleKey(context, "#");
        } else if (intent.getAction().equals(DialpadWidgetProvider.NUM_BACK)) {
            handleKey(context, "back");
        } else {
            if (!intent.getAction().equals(DialpadWidgetProvider.NUM_CALL)) {
                return;
            }
            handleKey(context, "call");
        }
    }
}
