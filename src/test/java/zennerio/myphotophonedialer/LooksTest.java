/*
 * Drives the screens that pick a look, then builds a fresh DialMainActivity to see the choice
 * applied. Background choices pass through the "key" preferences ("isdef", "defno") and AppPrefs.
 * Fonts pass through static views held by KeypadFragment and Change_Fonts1. Each test therefore
 * starts from PhoneData.setUp.
 */
package zennerio.myphotophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import zennerio.myphotophonedialer.b_fol.ThemeIds;
import zennerio.myphotophonedialer.keypad.KeypadFragment;

/**
 * Default and photo backgrounds and fonts, as the keypad shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class LooksTest {

    @Before
    public void setUp() {
        PhoneData.setUp();
    }

    @Test
    public void chosenDefaultBackgroundShowsOnTheKeypad() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btn_default_background).performClick();
        DefBackground backgrounds = Robolectric.buildActivity(DefBackground.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = backgrounds.findViewById(R.id.defbackListv);
        // The grid has one cell per ThemeIds.navIcons entry.
        assertEquals(ThemeIds.navIcons.length, grid.getAdapter().getCount());
        // Tapping cell 2 sets "isdef" true and "defno" to 2, and the keypad later takes its
        // background from navIcons[2].
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        SharedPreferences key = backgrounds.getSharedPreferences("key", Context.MODE_PRIVATE);
        assertTrue(key.getBoolean("isdef", false));
        assertEquals(2, key.getInt("defno", 0));
        assertEquals("Background Selected !!", ShadowToast.getTextOfLatestToast());
        backgrounds.onBackPressed();
        // Back from the background screen sets the shared firstfb2 flag.
        assertTrue(HomeActivity.firstfb2);

        // A new dialer reads the stored choice when it builds the keypad background.
        DialMainActivity dialer = Robolectric.setupActivity(DialMainActivity.class);
        assertEquals(ThemeIds.navIcons[2],
                shadowOf(dialer.findViewById(R.id.ll_keypad_bg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void tappedFontIsSetOnTheKeypad() {
        DialMainActivity dialer = Robolectric.setupActivity(DialMainActivity.class);
        dialer.findViewById(R.id.ll_changeFont).performClick();
        Intent open = shadowOf(dialer).getNextStartedActivity();
        Change_Fonts1 fonts = Robolectric.buildActivity(Change_Fonts1.class, open).setup().get();
        RecyclerView grid = fonts.findViewById(R.id.font_recycler_view);
        // Three fonts are offered and all three rows are laid out, so getChildAt reaches each one.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, grid.getChildCount());

        grid.getChildAt(0).findViewById(R.id.txtfonts).performClick();
        Typeface first = KeypadFragment.digit1Label.getTypeface();
        assertNotNull(first);
        // assertSame: the tapped font is one Typeface object, set on the keypad digit, the search
        // field and the fonts title.
        assertSame(first, Change_Fonts1.titleText.getTypeface());
        assertSame(first, KeypadFragment.searchEditText.getTypeface());
        grid.getChildAt(1).findViewById(R.id.txtfonts).performClick();
        // A second font replaces the first on every label, the hash key included.
        assertNotEquals(first, KeypadFragment.hashLabel.getTypeface());
        assertSame(KeypadFragment.hashLabel.getTypeface(), Change_Fonts1.titleText.getTypeface());
    }

    @Test
    public void pickedPhotoBecomesTheKeypadBackground() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // A 40 by 20 PNG is served for a content URI through the shadow resolver, as a gallery
        // would return it.
        Bitmap png = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes.toByteArray()));

        home.findViewById(R.id.btn_photo_background).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        // receiveResult delivers the pick to HomeActivity.onActivityResult.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        DialMainActivity dialer = Robolectric.setupActivity(DialMainActivity.class);
        Bitmap background = ((BitmapDrawable) dialer.findViewById(R.id.ll_keypad_bg).getBackground()).getBitmap();
        // The photo is scaled to the screen width with its 2:1 shape kept, so the height is half
        // the width.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, background.getWidth());
        assertEquals(background.getWidth() / 2, background.getHeight());

        DefBackground backgrounds = Robolectric.setupActivity(DefBackground.class);
        GridView grid = backgrounds.findViewById(R.id.defbackListv);
        // Choosing default 1 sets "isdef" true again; the cancelled pick that follows must not
        // clear it, so the keypad shows navIcons[1].
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        home.findViewById(R.id.btn_photo_background).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        dialer = Robolectric.setupActivity(DialMainActivity.class);
        assertEquals(ThemeIds.navIcons[1],
                shadowOf(dialer.findViewById(R.id.ll_keypad_bg).getBackground()).getCreatedFromResId());
    }
}
