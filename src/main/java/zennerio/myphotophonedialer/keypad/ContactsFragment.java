/*
 * Loads every phone-number row from the contacts provider into ContactItems ordered by the primary
 * sort key, and shows them in a list. Typing in the search box filters by number. Each keystroke
 * rebuilds an adapter from the unchanged full contacts list. A backspace button removes the last
 * typed character, which in turn triggers the filter.
 */
package zennerio.myphotophonedialer.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import zennerio.myphotophonedialer.R;
import zennerio.myphotophonedialer.adapters.ContactListAdapter;
import zennerio.myphotophonedialer.b_fol.ContactItem;

import java.util.ArrayList;

public class ContactsFragment extends Fragment {
    ContactListAdapter adapter;
    ArrayList<ContactItem> contacts;
    EditText searchEdit;
    ListView listView;
    View rootView;
    public LayoutInflater inflater;
    TextView emptyText;
    ViewGroup container;
    Context context;
    /**
     * Created along with the fragment and attached to the search box in onCreateView.
     */
    private TextWatcher searchWatcher = new SearchTextWatcher();

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        context = container.getContext();
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        listView = rootView.findViewById(R.id.contacts_list);
        searchEdit = rootView.findViewById(R.id.edit_txt_contacts);
        contacts = new ArrayList<>();
        // Runs before the watcher is attached, so adapter already exists by the time the first
        // keystroke is filtered.
        loadContacts();
        rootView.findViewById(R.id.txt_cancel_backspace).setOnClickListener(new ContactsFragment.ClearButtonListener());
        searchEdit.addTextChangedListener(searchWatcher);
        emptyText = rootView.findViewById(R.id.txt_no_contact);
        // With no contacts at all, the ll_contacts view is hidden and only the empty-state text
        // shows.
        if (contacts.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_contacts).setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_contacts).setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * The adapter field is assigned even when the list is empty, so the filter still runs. The
     * adapter is only put on the list when rows exist.
     */
    public void loadContacts() {
        loadContacts(context, contacts);
        adapter = new ContactListAdapter(context, contacts, this);
        if (contacts != null && contacts.size() > 0) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * Appends to the caller's list without clearing it, so calling this twice on one list
     * duplicates every entry. The query returns one row per phone number, so a contact with two
     * numbers gives two items.
     */
    public static void loadContacts(Context context, ArrayList<ContactItem> contacts) {
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // The order of this projection fixes the column indexes 0 to 3 read below.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone
                .PHOTO_URI, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.Photo.PHOTO_ID};

        Cursor cursor = context.getContentResolver().query(phoneUri, projection, null, null, ContactsContract
                .CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        // moveToFirst returns false on an empty result, so nothing is added.
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(0);
                String phoneNo = cursor.getString(2);
                String photo_uri = cursor.getString(1);
                long photo_id = cursor.getLong(3);
                ContactItem item = new ContactItem();
                item.setDisplayName(name);
                item.setNumber(phoneNo);
                item.setPhotoUri(photo_uri);
                item.setPhotoId(photo_id);
                contacts.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    class ClearButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String number = searchEdit.getText().toString();
            // Does nothing on an empty box. For example, "1234" becomes "123" and the caret moves
            // to the end.
            if (number.length() > 0) {
                searchEdit.setText(number.substring(0, number.length() - 1));
                searchEdit.setSelection(searchEdit.length());
            }
        }
    }

    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The adapter is null only if the listener fires before loadContacts has run.
            if (adapter != null) {
                int length = searchEdit.getText().length();
                ArrayList<ContactItem> filteredContactsList = new ArrayList<>();
                filteredContactsList.clear();
                for (int i = 0; i < contacts.size(); i++) {
                    // The untrimmed query length is compared first, so a number shorter than the
                    // query is skipped. For example, the query "123" keeps "0123456" and skips
                    // "12". An empty query keeps every contact, because any string contains "".
                    if (length <= contacts.get(i).getNumber().length()) {
                        if (contacts.get(i).getNumber().toLowerCase().trim().contains(searchEdit.getText().toString().toLowerCase().trim())) {
                            filteredContactsList.add(contacts.get(i));
                        }
                    }
                }
                // A fresh adapter over the filtered copy replaces the old one on every change,
                // which leaves contacts itself untouched.
                adapter = new ContactListAdapter(context, filteredContactsList, ContactsFragment.this);
                listView.setAdapter(adapter);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
