package zennerio.myphotophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import zennerio.myphotophonedialer.keypad.ContactsFragment;
import zennerio.myphotophonedialer.keypad.KeypadFragment;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {

    private DialMainActivity dialer;

    @Before
    public void setUp() {
        PhoneData.setUp();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        dialer = Robolectric.setupActivity(DialMainActivity.class);
    }

    private void tap(int id) {
        dialer.findViewById(id).performClick();
    }

    private Fragment shownTab() {
        return dialer.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace);
    }

    private void fling(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        dialer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        dialer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        dialer.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
        shadowOf(dialer.getMainLooper()).idle();
    }

    @Test
    public void keysTypeTheNumberAndCallOpensThePhoneDialer() {
        tap(R.id.fl_1);
        tap(R.id.fl_2);
        tap(R.id.fl_hash);
        tap(R.id.img_keypad_backspace);
        assertEquals("12", ((EditText) dialer.findViewById(R.id.edit_txt_keypad_search)).getText().toString());

        tap(R.id.img_keypad_call);
        Intent dial = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12", dial.getDataString());
    }

    @Test
    public void callWithNoNumberAsksForOne() {
        tap(R.id.img_keypad_call);
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialer).getNextStartedActivity());
    }

    @Test
    public void iconsAndSwipesSwitchTabs() {
        tap(R.id.img_contacts);
        shadowOf(dialer.getMainLooper()).idle();
        assertTrue(shownTab() instanceof ContactsFragment);
        fling(400, 100);
        assertTrue(shownTab() instanceof KeypadFragment);
        fling(100, 400);
        assertTrue(shownTab() instanceof ContactsFragment);
        tap(R.id.img_keypad);
        shadowOf(dialer.getMainLooper()).idle();
        assertTrue(shownTab() instanceof KeypadFragment);

        tap(R.id.img_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(dialer).getNextStartedActivity().getComponent().getClassName());
        dialer.onBackPressed();
        assertTrue(HomeActivity.firstfb2);
    }
}
