/*
 * Robolectric tests of the dialer's call log tab. Each test seeds rows through PhoneData, opens
 * the dialer, taps the call log icon and runs the main looper so the list fills. The first test
 * checks order, name, icon, day, date and duration text per row. It then checks the confirm dialog
 * that calls back, first without CALL_PHONE and then with it. The second test checks the empty-log
 * text; READ_CALL_LOG is granted in setUp for both.
 */
package zennerio.myphotophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CallLog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    private DialMainActivity dialer;

    @Before
    public void setUp() {
        PhoneData.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
    }

    /**
     * Keeps the dialer in a field so tests can reach its views; the idle runs what the tab switch
     * left queued on the main looper before the list is read.
     */
    private ListView openCallLog() {
        dialer = Robolectric.setupActivity(DialMainActivity.class);
        // Without a stored grant the dialer first shows the system's permission screen.
        shadowOf(dialer).getNextStartedActivity();
        dialer.findViewById(R.id.img_call_log).performClick();
        shadowOf(dialer.getMainLooper()).idle();
        return dialer.findViewById(R.id.call_log_list);
    }

    /**
     * Months are zero-based, so noon(2024, 0, 5) is 12:00 on 5 January 2024, a Friday, in the
     * default time zone.
     */
    private static long noon(int year, int month, int day) {
        return new GregorianCalendar(year, month, day, 12, 0).getTimeInMillis();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Resource id the row's call-type icon was built from, so a test can tell incoming, outgoing
     * and missed rows apart.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.call_log_incoming)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void callLogListsCallsNewestFirstAndCallsBack() {
        // Rows go in as January, March, February, so the expected order March, February, January
        // shows the list sorts by date rather than by insertion.
        PhoneData.addCall("0711", "Anna", CallLog.Calls.INCOMING_TYPE, noon(2024, 0, 5), 75);
        PhoneData.addCall("0722", null, CallLog.Calls.MISSED_TYPE, noon(2024, 2, 7), 0);
        PhoneData.addCall("0733", "Carl", CallLog.Calls.OUTGOING_TYPE, noon(2024, 1, 9), 3725);
        ListView list = openCallLog();
        assertEquals(View.GONE, dialer.findViewById(R.id.txt_no_log).getVisibility());
        assertEquals(3, list.getChildCount());

        View missed = list.getChildAt(0);
        // The missed call has no cached name, so its name view is hidden and the number stands
        // alone.
        assertEquals(View.GONE, missed.findViewById(R.id.call_log_name).getVisibility());
        assertEquals("0722", text(missed, R.id.call_log_number));
        assertEquals(R.drawable.call_missed, icon(missed));
        assertEquals("7 March", text(missed, R.id.call_date));
        assertEquals("Carl", text(list.getChildAt(1), R.id.call_log_name));
        assertEquals(R.drawable.call_outgoing, icon(list.getChildAt(1)));
        // 3725 seconds is 62 minutes 5 seconds; minutes are not carried over into hours.
        assertEquals("62:05", text(list.getChildAt(1), R.id.call_log_time));
        View incoming = list.getChildAt(2);
        assertEquals("Anna", text(incoming, R.id.call_log_name));
        assertEquals(R.drawable.call_incoming, icon(incoming));
        assertEquals("Fri", text(incoming, R.id.call_log_day));
        assertEquals("1:15", text(incoming, R.id.call_log_time));
        assertEquals("5 January", text(incoming, R.id.call_date));

        // Position 2 is Anna's row, the oldest call.
        list.performItemClick(incoming, 2, 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to call Anna?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Without CALL_PHONE, Yes asks for it and places no call.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(dialer.getMainLooper()).idle();
        // No ACTION_CALL was started; the dialer asked for CALL_PHONE instead.
        assertNull(shadowOf(dialer).getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(dialer).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the grant in place, tapping the row and confirming again places the call to that
        // row's number.
        list.performItemClick(incoming, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(dialer.getMainLooper()).idle();
        Intent call = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0711", call.getDataString());
    }

    @Test
    public void noCallsShowsTheNoLogText() {
        // No calls were added, so the tab shows its no-log text.
        openCallLog();
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.txt_no_log).getVisibility());
    }
}
