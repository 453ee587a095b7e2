/*
 * Robolectric tests that open the settings screen from the dialer and check that a chosen theme
 * and the key sound switch reach the dialer. setUp loads phone data and starts the dialer;
 * openSettings clicks its settings icon, stops it and builds SettingsActivity from the intent that
 * click started, and the tests restart the dialer to see the change.
 */
package zennerio.myphotophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import zennerio.myphotophonedialer.b_fol.AppPrefs;
import zennerio.myphotophonedialer.b_fol.ThemeIds;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityController<DialMainActivity> dialer;

    @Before
    public void setUp() {
        PhoneData.setUp();
        // ShadowMediaPlayer needs info for each data source it is given; MediaInfo(50, 0) reports
        // a 50 ms duration and no preparation delay for every source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        dialer = Robolectric.buildActivity(DialMainActivity.class).setup();
    }

    private SettingsActivity openSettings() {
        dialer.get().findViewById(R.id.img_settings).performClick();
        // Pausing and stopping mirrors the dialer being covered by settings, so a later
        // restart().resume() runs its return path.
        dialer.pause().stop();
        return Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(dialer.get()).getNextStartedActivity()).setup().get();
    }

    /**
     * Assumes child index equals theme index, which holds while the grid shows its first item at
     * the top.
     */
    private static boolean marked(GridView grid, int theme) {
        return grid.getChildAt(theme).findViewById(R.id.img_select).getVisibility() == View.VISIBLE;
    }

    private int image(int id) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, so it can be
        // compared with ThemeIds entries.
        return shadowOf(((ImageView) dialer.get().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chosenThemeShowsOnTheKeypad() {
        SettingsActivity settings = openSettings();
        GridView grid = settings.findViewById(R.id.grid_themes);
        assertEquals(ThemeIds.dialKeyIcons.length, grid.getAdapter().getCount());
        assertTrue(marked(grid, 2));

        grid.getChildAt(9).findViewById(R.id.img_theme).performClick();
        // Runs the work the click posted, so the toast and the saved theme exist before the
        // checks.
        shadowOf(settings.getMainLooper()).idle();
        assertEquals("Theme apply sucessfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(9, AppPrefs.getInstance(settings).getTheme());
        assertTrue(marked(grid, 9));
        assertFalse(marked(grid, 2));

        dialer.restart().resume();
        // Number keys take the dialKeyIconsAlt entry, while the call button takes the dialKeyIcons
        // entry.
        assertEquals(ThemeIds.dialKeyIconsAlt[9], image(R.id.img_4));
        assertEquals(ThemeIds.dialKeyIcons[9], image(R.id.img_keypad_call));
        assertEquals(settings.getResources().getColor(ThemeIds.themeColors[9]),
                ((TextView) dialer.get().findViewById(R.id.txt_4)).getCurrentTextColor());
    }

    @Test
    public void keySoundSwitchTurnsTheClickOffAndOn() {
        SettingsActivity settings = openSettings();
        // The first click turns the click sound off.
        settings.findViewById(R.id.switch_sound).performClick();
        dialer.restart().resume();
        dialer.get().findViewById(R.id.fl_1).performClick();
        MediaPlayer click = ReflectionHelpers.getField(
                dialer.get().getSupportFragmentManager().findFragmentById(R.id.layoutToReplace), "clickSound");
        assertFalse(click.isPlaying());

        // The dialer is not restarted here, so the sound has to follow the switch at press time.
        settings.findViewById(R.id.switch_sound).performClick();
        dialer.get().findViewById(R.id.fl_1).performClick();
        assertTrue(click.isPlaying());
    }
}
