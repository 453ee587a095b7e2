/*
 * Robolectric tests of the contacts tab and the contact detail screen, with contacts and photos
 * written through PhoneData into the registered provider. The tab tests open the dialer, tap the
 * contacts icon and run the main looper before reading the list. The detail tests start
 * ContactDetailActivity with a ContactItem in the "contact" extra. That item is either built here
 * or taken from the intent the list's info button starts. Together they cover sorting, digit
 * search, backspace, case-insensitive filtering, starring, SMS and call intents with the
 * CALL_PHONE check, the contact's photo and the fallback picture.
 */
package zennerio.myphotophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import zennerio.myphotophonedialer.adapters.ContactListAdapter;
import zennerio.myphotophonedialer.b_fol.ContactItem;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Before
    public void setUp() {
        PhoneData.setUp();
    }

    /**
     * The idle lets the tab switch and the list load finish on the main looper before callers read
     * any views.
     */
    private DialMainActivity openContactsTab() {
        DialMainActivity dialer = Robolectric.setupActivity(DialMainActivity.class);
        dialer.findViewById(R.id.img_contacts).performClick();
        shadowOf(dialer.getMainLooper()).idle();
        return dialer;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void contactsTabListsSearchesAndOpensContacts() {
        // Added as Carl then Anna but listed Anna first, so the list is ordered by name.
        PhoneData.addContact("Carl", "0798765");
        PhoneData.addContact("Anna", "0712345");
        DialMainActivity dialer = openContactsTab();
        ListView list = dialer.findViewById(R.id.contacts_list);
        assertEquals(View.GONE, dialer.findViewById(R.id.txt_no_contact).getVisibility());
        assertEquals(2, list.getChildCount());
        assertEquals("Anna", text(list.getChildAt(0), R.id.contact_name));
        assertEquals("0712345", text(list.getChildAt(0), R.id.contact_number));
        assertEquals("Carl", text(list.getChildAt(1), R.id.contact_name));

        EditText search = dialer.findViewById(R.id.edit_txt_contacts);
        // Digits match inside a number: "9876" hits only 0798765, leaving Carl as the single row.
        search.setText("9876");
        shadowOf(dialer.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Carl", text(list.getChildAt(0), R.id.contact_name));
        // This button drops the last character of the search text, so 9876 becomes 987, which
        // still matches only Carl.
        dialer.findViewById(R.id.txt_cancel_backspace).performClick();
        assertEquals("987", search.getText().toString());

        // Running the looper lets the shortened search refilter the list before the row's info
        // button is used.
        shadowOf(dialer.getMainLooper()).idle();
        PhoneData.assertInfoOpensContact(list.getChildAt(0), "Carl");
    }

    @Test
    public void noContactsShowsTheNoContactText() {
        DialMainActivity dialer = openContactsTab();
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.txt_no_contact).getVisibility());
        assertEquals(View.GONE, dialer.findViewById(R.id.ll_contacts).getVisibility());
    }

    /**
     * The adapter is built directly, outside any activity. "aN" matches Dana and ANDY ignoring
     * case but not Bob, and the matches keep their input order. The filter finishes
     * asynchronously, hence awaitCount.
     */
    @Test
    public void adapterFilterFindsNamesInAnyCase() throws Exception {
        ArrayList<ContactItem> contacts = new ArrayList<>();
        for (String name : new String[]{"Dana", "ANDY", "Bob"}) {
            ContactItem item = new ContactItem();
            item.setDisplayName(name);
            contacts.add(item);
        }
        ContactListAdapter adapter = new ContactListAdapter(RuntimeEnvironment.getApplication(), contacts, null);
        adapter.getFilter().filter("aN");
        PhoneData.awaitCount(adapter, 2);
        assertEquals("Dana", ((ContactItem) adapter.getItem(0)).getDisplayName());
        assertEquals("ANDY", ((ContactItem) adapter.getItem(1)).getDisplayName());
    }

    /**
     * The ContactItem travels as the "contact" extra, the same key the list's info button uses;
     * setup takes the activity through create, start and resume.
     */
    private ContactDetailActivity openDetail(String name, String number) {
        ContactItem contact = new ContactItem();
        contact.setDisplayName(name);
        contact.setNumber(number);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra("contact", contact);
        return Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
    }

    @Test
    public void contactScreenShowsCallsMessagesAndStars() {
        long id = PhoneData.addContact("Anna", "0712345");
        ContactDetailActivity detail = openDetail("Anna", "0712345");
        assertEquals("Anna", ((TextView) detail.findViewById(R.id.txt_contact_name)).getText().toString());
        assertEquals("0712345", ((TextView) detail.findViewById(R.id.txt_phone_num)).getText().toString());
        // No email was stored for the contact, so the email row is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_email).getVisibility());

        detail.findViewById(R.id.txt_add_to_fav).performClick();
        assertEquals("Contact added to Favourite.", ShadowToast.getTextOfLatestToast());
        // Starring writes through the contacts provider: the test reads STARRED back for the
        // contact's _id and expects 1.
        Cursor starred = PhoneData.resolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.STARRED}, "_id=?", new String[]{"" + id}, null);
        starred.moveToFirst();
        assertEquals(1, starred.getInt(0));
        starred.close();

        detail.findViewById(R.id.img_msg).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The message button wraps an sms: intent for the contact's number inside a chooser.
        assertEquals(Uri.parse("sms:0712345"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        // Without CALL_PHONE the tap asks for it instead of calling.
        detail.findViewById(R.id.img_phone).performClick();
        // Robolectric records both the permission request and the intent that shows the system's
        // permission screen.
        assertEquals(android.Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.img_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0712345", call.getDataString());
    }

    /**
     * A blank 30 by 30 PNG becomes the contact's photo, and the detail screen is opened from the
     * intent the info button starts, so it gets the contact as the list builds it. The avatar must
     * not be the mask drawable itself, and its width must equal the mask's, so the photo was drawn
     * at the mask's size.
     */
    @Test
    public void contactScreenShowsThePhoneContactsPhoto() {
        Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        PhoneData.addPhoto(PhoneData.addContact("Anna", "0712345"), png.toByteArray());
        DialMainActivity dialer = openContactsTab();
        ((ListView) dialer.findViewById(R.id.contacts_list)).getChildAt(0).findViewById(R.id.btn_info).performClick();
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Drawable avatar = ((ImageView) detail.findViewById(R.id.img_dialog_contact)).getDrawable();
        assertNotEquals(R.drawable.mask, shadowOf(avatar).getCreatedFromResId());
        Bitmap mask = BitmapFactory.decodeResource(detail.getResources(), R.drawable.mask);
        assertEquals(mask.getWidth(), ((BitmapDrawable) avatar).getBitmap().getWidth());
    }

    /**
     * A name starting with a non-Latin letter gets the generated default picture; the test checks
     * one pixel of it against a fixed colour value.
     */
    @Test
    public void nonLatinNamesGetTheDefaultPicture() {
        ContactDetailActivity detail = openDetail("Ωmega", "0700000");
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) detail.findViewById(R.id.img_dialog_contact)).getDrawable();
        assertEquals(0xFF9E9E9E, picture.getBitmap().getPixel(48, 48));
    }
}
