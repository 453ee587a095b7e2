/*
 * Robolectric tests of DialMainActivity: typing and calling from the keypad, switching tabs by
 * icon and by swipe, keypad suggestions from contacts, and the first-start permission request.
 * Each test starts from PhoneData.setUp and opens the dialer through open(), which also consumes
 * the permission screen the dialer starts. Helpers tap views by id, read the fragment in
 * R.id.layoutToReplace and send synthetic swipes through dispatchTouchEvent.
 */
package zennerio.myphotophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import zennerio.myphotophonedialer.b_fol.AppPrefs;
import zennerio.myphotophonedialer.keypad.CallLogFragment;
import zennerio.myphotophonedialer.keypad.ContactsFragment;
import zennerio.myphotophonedialer.keypad.KeypadFragment;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private DialMainActivity dialer;

    @Before
    public void setUp() {
        PhoneData.setUp();
        // Every media source reports a 50 ms duration and no preparation delay, so any sound the
        // keys play has media info in Robolectric's player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
    }

    private void open() {
        dialer = Robolectric.setupActivity(DialMainActivity.class);
        // Without a stored grant the dialer first shows the system's permission screen.
        shadowOf(dialer).getNextStartedActivity();
    }

    private void tap(int id) {
        dialer.findViewById(id).performClick();
    }

    private Fragment shownTab() {
        return dialer.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace);
    }

    /**
     * Sends down, move and up events 20 ms apart at y 300, from fromX to toX with the move
     * halfway. It then runs the looper so the tab change the swipe triggers is done.
     */
    private void fling(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        dialer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        dialer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        dialer.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
        shadowOf(dialer.getMainLooper()).idle();
    }

    @Test
    public void keysTypeTheNumberAndCallOpensThePhoneDialer() {
        open();
        // Pressing 1, 2, # and backspace leaves "12"; a second # makes the dialled text "12#".
        tap(R.id.fl_1);
        tap(R.id.fl_2);
        tap(R.id.fl_hash);
        tap(R.id.img_keypad_backspace);
        assertEquals("12", ((EditText) dialer.findViewById(R.id.edit_txt_keypad_search)).getText().toString());
        tap(R.id.fl_hash);

        tap(R.id.img_keypad_call);
        Intent dial = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // getSchemeSpecificPart returns the decoded part of the tel: URI, so the # is compared as
        // typed.
        assertEquals("12#", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void callWithNoNumberAsksForOne() {
        open();
        // With an empty number the call button only shows a toast and starts nothing.
        tap(R.id.img_keypad_call);
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialer).getNextStartedActivity());
    }

    @Test
    public void iconsAndSwipesSwitchTabs() {
        open();
        tap(R.id.img_contacts);
        shadowOf(dialer.getMainLooper()).idle();
        assertTrue(shownTab() instanceof ContactsFragment);
        // A right-to-left swipe from Contacts goes back to the keypad; left-to-right swipes step
        // keypad, contacts, call log.
        fling(400, 100);
        assertTrue(shownTab() instanceof KeypadFragment);
        fling(100, 400);
        assertTrue(shownTab() instanceof ContactsFragment);
        fling(100, 400);
        assertTrue(shownTab() instanceof CallLogFragment);
        tap(R.id.img_keypad);
        shadowOf(dialer.getMainLooper()).idle();
        assertTrue(shownTab() instanceof KeypadFragment);
        tap(R.id.img_call_log);
        shadowOf(dialer.getMainLooper()).idle();
        assertTrue(shownTab() instanceof CallLogFragment);

        tap(R.id.img_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(dialer).getNextStartedActivity().getComponent().getClassName());
        // Back sets the shared HomeActivity.firstfb2 flag, which PhoneData.setUp resets to false.
        dialer.onBackPressed();
        assertTrue(HomeActivity.firstfb2);
        // Tabs keep no back stack, so Back leaves the dialer at once.
        assertTrue(dialer.isFinishing());
    }

    @Test
    public void keypadSuggestsContactsMatchingTheTypedDigits() throws Exception {
        PhoneData.addContact("Carl", "0798765");
        PhoneData.addContact("Anna", "0712345");
        // The stored contact grant lets the keypad list load contacts at start; typing 9 and 8
        // then narrows it to Carl, whose 0798765 contains 98.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setContactPermission(true);
        open();
        ListView list = dialer.findViewById(R.id.list_keypad);
        assertEquals(2, list.getAdapter().getCount());

        tap(R.id.fl_9);
        tap(R.id.fl_8);
        PhoneData.awaitCount(list.getAdapter(), 1);
        PhoneData.assertInfoOpensContact(list.getChildAt(0), "Carl");
    }

    @Test
    public void firstStartAsksForPermissionsAndStoresTheGrant() {
        open();
        ShadowActivity.PermissionsRequest request = shadowOf(dialer).getLastRequestedPermission();
        // The dialer asks once for four permissions under request code 214, in this order.
        assertEquals(214, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE),
                Arrays.asList(request.requestedPermissions));
        AppPrefs prefs = AppPrefs.getInstance(dialer);

        int[] oneDenied = {GRANTED, GRANTED, PackageManager.PERMISSION_DENIED, GRANTED};
        // One denial among the four results shows a toast and leaves the stored grant false; only
        // all four granted store true.
        dialer.onRequestPermissionsResult(214, request.requestedPermissions, oneDenied);
        assertEquals("Some Permission is Denied.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getContactPermission());

        dialer.onRequestPermissionsResult(214, request.requestedPermissions, new int[]{GRANTED, GRANTED, GRANTED, GRANTED});
        assertTrue(prefs.getContactPermission());
    }
}
