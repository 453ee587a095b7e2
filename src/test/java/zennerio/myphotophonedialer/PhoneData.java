/*
 * Helpers that every test class calls. setUp resets shared state and points the contacts and
 * call-log authorities at PhoneDataProvider. The add methods insert rows through the application's
 * ContentResolver. The wait and check helpers cover asynchronous filtering and the info button.
 * setUp must run before any add call, since it is what registers the provider.
 */
package zennerio.myphotophonedialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import phonedata.PhoneDataProvider;
import zennerio.myphotophonedialer.b_fol.AppPrefs;
import zennerio.myphotophonedialer.b_fol.ContactItem;

/**
 * Test set-up: fresh preferences (Robolectric keeps static fields between tests), the phone data
 * stand-in registered for contacts and the call log, rows put into it, and the contact lists'
 * checks.
 */
final class PhoneData {

    static void setUp() {
        // Nulls AppPrefs' static "instance" so the next getInstance builds a new one over the
        // cleared preferences.
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the cleared values are in place before the test opens
        // any screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        app.getSharedPreferences("key", Context.MODE_PRIVATE).edit().clear().commit();
        HomeActivity.firstfb2 = false;
        // Both authorities map to the same provider class, so contacts, data rows and calls all go
        // through it.
        Robolectric.setupContentProvider(PhoneDataProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneDataProvider.class, CallLog.AUTHORITY);
    }

    static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    static long addContact(String name, String number) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // The contact id is parsed from the URI that insert returns; the phone row then links to
        // it through CONTACT_ID with the phone MIME type.
        long id = ContentUris.parseId(resolver().insert(ContactsContract.Contacts.CONTENT_URI, contact));
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.Data.CONTACT_ID, id);
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        resolver().insert(ContactsContract.Data.CONTENT_URI, phone);
        return id;
    }

    /**
     * Stored as a Data row with the photo MIME type, tied to an id that addContact returned.
     */
    static void addPhoto(long contactId, byte[] photo) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Data.CONTACT_ID, contactId);
        row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        row.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
        resolver().insert(ContactsContract.Data.CONTENT_URI, row);
    }

    /**
     * A filter runs on its own thread and publishes on the main looper.
     */
    static void awaitCount(Adapter adapter, int count) throws InterruptedException {
        // Runs up to 200 rounds of 10 ms, about two seconds, each running the main looper so
        // filter results can be published. The final assert reports the count actually reached.
        for (int i = 0; i < 200 && adapter.getCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, adapter.getCount());
    }

    static void assertInfoOpensContact(View row, String name) {
        row.findViewById(R.id.btn_info).performClick();
        // The started intent is read from the application's shadow and must target
        // ContactDetailActivity and carry the named ContactItem as "contact".
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(name, ((ContactItem) open.getSerializableExtra("contact")).getDisplayName());
    }

    static void addCall(String number, String name, int type, long date, int seconds) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        // A null name is stored as a null CACHED_NAME, which the missed-call row in CallLogTest
        // relies on.
        call.put(CallLog.Calls.CACHED_NAME, name);
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.DATE, date);
        call.put(CallLog.Calls.DURATION, seconds);
        resolver().insert(CallLog.Calls.CONTENT_URI, call);
    }
}
