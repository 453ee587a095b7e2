/*
 * Robolectric tests of the dial pad home screen widget, run under WidgetHost so updates sent to
 * the provider reach the widget that setUp creates. press clicks a view of the rendered widget and
 * idles the main looper, so the work the click triggers finishes before the checks. One test types
 * and dials a number. The other checks the alarm that starts DialpadService, the service
 * repainting the widget from prefs, and the alarm going away when the widget is disabled.
 */
package zennerio.myphotophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import zennerio.myphotophonedialer.b_fol.AppPrefs;
import zennerio.myphotophonedialer.b_fol.ThemeIds;
import zennerio.myphotophonedialer.dialerwidget.DialpadService;
import zennerio.myphotophonedialer.dialerwidget.DialpadWidgetProvider;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class WidgetTest {

    private Application app;
    private WidgetHost host;
    private int widget;

    @Before
    public void setUp() {
        PhoneData.setUp();
        app = RuntimeEnvironment.getApplication();
        // The cast holds only because @Config installs WidgetHost as the AppWidgetManager shadow.
        host = (WidgetHost) shadowOf(AppWidgetManager.getInstance(app));
        // Returns the new widget's id, which view() uses to read the widget's current views.
        widget = host.createWidget(DialpadWidgetProvider.class, R.layout.layout_widget);
    }

    private View view(int id) {
        return host.getViewFor(widget).findViewById(id);
    }

    private void press(int id) {
        view(id).performClick();
        shadowOf(app.getMainLooper()).idle();
    }

    private String number() {
        return ((TextView) view(R.id.w_edit_txt_keypad_search)).getText().toString();
    }

    @Test
    public void widgetKeysTypeAndCallTheNumber() {
        press(R.id.fl_1);
        press(R.id.fl_2);
        // Backspace drops the 2: "12" becomes "1", and 3 then gives "13".
        press(R.id.w_img_keypad_backspace);
        press(R.id.fl_3);
        assertEquals("13", number());
        assertEquals("13", AppPrefs.getInstance(app).getSearch());
        press(R.id.fl_hash);

        press(R.id.img_keypad_call);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("13#", dial.getData().getSchemeSpecificPart());
        assertEquals("", number());

        press(R.id.img_keypad_call);
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity already removed the earlier dial intent, so null here means the
        // empty press started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void alarmStartsTheServiceThatPaintsTheWidget() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only setUp has run, so creating the widget must already have scheduled this alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A repeat interval of 1000 ms, once a second.
        assertEquals(1000L, alarm.interval);
        assertEquals(DialpadService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Writes "defno" straight into the "key" prefs file; the service is expected to pick
        // navIcons[4] for the background from it.
        app.getSharedPreferences("key", Context.MODE_PRIVATE).edit().putInt("defno", 4).commit();
        AppPrefs.getInstance(app).setTheme(7);
        // Runs onStartCommand directly, with flags 0 and start id 1, instead of waiting for the
        // alarm.
        Robolectric.buildService(DialpadService.class).create().startCommand(0, 1);
        assertEquals(ThemeIds.navIcons[4],
                shadowOf(((ImageView) view(R.id.w_img_keypad_bg)).getDrawable()).getCreatedFromResId());
        assertEquals(ThemeIds.dialKeyIconsAlt[7],
                shadowOf(((ImageView) view(R.id.img_5)).getDrawable()).getCreatedFromResId());
        assertEquals(app.getResources().getColor(ThemeIds.themeColors[7]),
                ((TextView) view(R.id.txt_5)).getCurrentTextColor());

        // An explicit disable broadcast to the provider; idle delivers it, after which no alarm
        // may remain.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(app, DialpadWidgetProvider.class)));
        shadowOf(app.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
