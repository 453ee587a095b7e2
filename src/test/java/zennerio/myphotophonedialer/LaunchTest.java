/*
 * Reads the launch intent from the package manager rather than naming the activity, so a change of
 * launcher shows up here. It then builds that activity and taps its dialer button.
 * DialMainActivity is built from the intent that button started. The test checks that the keypad
 * fragment sits in R.id.layoutToReplace with all twelve keys shown.
 */
package zennerio.myphotophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennerio.myphotophonedialer.keypad.KeypadFragment;

/**
 * The app's start: what Android launches (App, then the launcher activity), then the dialer.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheDialerOnItsKeypad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application object Robolectric created must be an App.
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(HomeActivity.class, launcher);

        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        home.findViewById(R.id.btn_dialer).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        DialMainActivity dialer = Robolectric.buildActivity(DialMainActivity.class, dial).setup().get();

        Fragment tab = dialer.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace);
        assertTrue(tab instanceof KeypadFragment);
        int[] keys = {R.id.fl_0, R.id.fl_1, R.id.fl_2, R.id.fl_3, R.id.fl_4, R.id.fl_5, R.id.fl_6,
                R.id.fl_7, R.id.fl_8, R.id.fl_9, R.id.fl_star, R.id.fl_hash};
        for (int key : keys) {
            assertTrue(dialer.findViewById(key).isShown());
        }
        // Prints a one-line summary to the test output; the asserts alone decide whether the test
        // passes.
        System.out.println("Started: " + launcher.getSimpleName() + " -> "
                + dialer.getClass().getSimpleName() + " with its keypad of " + keys.length + " keys");
    }
}
