/*
 * Shows a themed phone keypad whose key presses build a number string, which is mirrored into a
 * search field that filters a contact list and can be passed to the system dialer. onCreateView
 * looks up every key image and label, applies the theme, routes all clickable views to the single
 * onClick handler and, when contact permission is stored, loads phone contacts into a filtering
 * adapter. Each key press appends to dialedNumber and calls refreshDisplay, which rewrites the
 * field; the field's TextWatcher then filters the adapter with the new text. applyTheme runs at
 * creation and again in every onResume, taking the background choice from shared preferences and
 * the theme index from AppPrefs.
 */
package zennerio.myphotophonedialer.keypad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import zennerio.myphotophonedialer.Change_Fonts1;
import zennerio.myphotophonedialer.R;
import zennerio.myphotophonedialer.adapters.KeypadAdapter;
import zennerio.myphotophonedialer.b_fol.AppPrefs;
import zennerio.myphotophonedialer.b_fol.BitmapUtils;
import zennerio.myphotophonedialer.b_fol.ContactItem;
import zennerio.myphotophonedialer.b_fol.ThemeIds;

import java.util.ArrayList;

/**
 * The fragment is its own click listener, so one switch on the view id handles the call button,
 * backspace, the twelve keys, the search field and both font-change views.
 */
public class KeypadFragment extends Fragment implements View.OnClickListener{

	AppPrefs themeSettings;
	/**
	 * Private preferences file named "key"; applyTheme reads its "isdef" and "defno" entries on
	 * every call.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	Context context;
	ViewGroup container;
	LayoutInflater layoutInflater;

	ListView contactList;
	/**
	 * Static, so after each onCreateView it points at the field of the newest view;
	 * refreshDisplay, the backspace case and onResume all act on it.
	 */
	public static EditText searchEditText;

	KeypadAdapter contactAdapter;
	/**
	 * Used only to choose the visibility of the no-contact message; the adapter is given a
	 * separate list of loaded phone contacts.
	 */
	ArrayList<ContactItem> contacts;

	ImageView callImage,digit1Image,digit2Image,digit3Image,digit4Image,digit5Image,digit6Image,digit7Image,digit8Image,digit9Image,digit0Image,hashImage,starImage;
	/**
	 * Static like the search field, so these refer to the labels of the most recently inflated
	 * view.
	 */
	public static TextView noContactText,digit1Label,digit2Label,digit3Label,digit4Label,digit5Label,digit6Label,digit7Label,digit8Label,digit9Label,digit0Label,starLabel,hashLabel,changeFontsLabel;
	LinearLayout backgroundLayout, changeFontsLayout;

	View rootView;
	MediaPlayer clickSound = null;


	/**
	 * The number being dialed. It starts empty, gains one character per key press, loses its last
	 * character on backspace, and the call button refuses it while empty.
	 */
	String dialedNumber = "";

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public KeypadFragment() {
	}

	@SuppressLint("WrongConstant")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The context is taken from the container, so this expects a non-null container.
		context = container.getContext();
		this.container = container;
		layoutInflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_keypad,
				container, false);

		prefs = this.getActivity().getSharedPreferences("key",Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		themeSettings = AppPrefs.getInstance(context);

		contactList = (ListView) rootView.findViewById(R.id.list_keypad);
		searchEditText = (EditText) rootView
				.findViewById(R.id.edit_txt_keypad_search);
		backgroundLayout = (LinearLayout) rootView.findViewById(R.id.ll_keypad_bg);
		noContactText = (TextView) rootView.findViewById(R.id.txt_no_contact);

		changeFontsLayout = (LinearLayout) rootView.findViewById(R.id.ll_changeFont);

		//Digit Text Labels
		digit0Label = (TextView) rootView.findViewById(R.id.txt_0);
		digit1Label = (TextView) rootView.findViewById(R.id.txt_1);
		digit2Label = (TextView) rootView.findViewById(R.id.txt_2);
		digit3Label = (TextView) rootView.findViewById(R.id.txt_3);
		digit4Label = (TextView) rootView.findViewById(R.id.txt_4);
		digit5Label = (TextView) rootView.findViewById(R.id.txt_5);
		digit6Label = (TextView) rootView.findViewById(R.id.txt_6);
		digit7Label = (TextView) rootView.findViewById(R.id.txt_7);
		digit8Label = (TextView) rootView.findViewById(R.id.txt_8);
		digit9Label = (TextView) rootView.findViewById(R.id.txt_9);


		//Star and Hash Text Labels
		starLabel = (TextView) rootView.findViewById(R.id.txt_star);
		changeFontsLabel = (TextView) rootView.findViewById(R.id.txt_ChangeFonts);
		hashLabel = (TextView) rootView.findViewById(R.id.txt_hash);



		//Digit Images
		digit0Image = (ImageView) rootView.findViewById(R.id.img_0);
		digit1Image = (ImageView) rootView.findViewById(R.id.img_1);
		digit2Image = (ImageView) rootView.findViewById(R.id.img_2);
		digit3Image = (ImageView) rootView.findViewById(R.id.img_3);
		digit4Image = (ImageView) rootView.findViewById(R.id.img_4);
		digit5Image = (ImageView) rootView.findViewById(R.id.img_5);
		digit6Image = (ImageView) rootView.findViewById(R.id.img_6);
		digit7Image = (ImageView) rootView.findViewById(R.id.img_7);
		digit8Image = (ImageView) rootView.findViewById(R.id.img_8);
		digit9Image = (ImageView) rootView.findViewById(R.id.img_9);

		//Star and Hash Images
		hashImage = (ImageView) rootView.findViewById(R.id.img_hash);
		starImage = (ImageView) rootView.findViewById(R.id.img_star);


		callImage = (ImageView) rootView.findViewById(R.id.img_keypad_call);
		callImage.setOnClickListener(this);
		changeFontsLabel.setOnClickListener(this);
		changeFontsLayout.setOnClickListener(this);

		// Must stay after every key image, label and the background layout have been looked up,
		// because applyTheme sets all of them.
		applyTheme();

		rootView.findViewById(R.id.img_keypad_backspace).setOnClickListener(this);
		rootView.findViewById(R.id.fl_0).setOnClickListener(this);
		rootView.findViewById(R.id.fl_1).setOnClickListener(this);
		rootView.findViewById(R.id.fl_2).setOnClickListener(this);
		rootView.findViewById(R.id.fl_3).setOnClickListener(this);
		rootView.findViewById(R.id.fl_4).setOnClickListener(this);
		rootView.findViewById(R.id.fl_5).setOnClickListener(this);
		rootView.findViewById(R.id.fl_6).setOnClickListener(this);
		rootView.findViewById(R.id.fl_7).setOnClickListener(this);
		rootView.findViewById(R.id.fl_8).setOnClickListener(this);
		rootView.findViewById(R.id.fl_9).setOnClickListener(this);
		rootView.findViewById(R.id.fl_star).setOnClickListener(this);
		rootView.findViewById(R.id.fl_hash).setOnClickListener(this);

		// A fresh player is created for each new view; onDestroyView releases it when the view
		// goes away.
		clickSound = MediaPlayer.create(context, R.raw.buttonclick);

		contacts = new ArrayList<ContactItem>();
		// The placeholder makes contacts non-empty, so the check further down takes the else
		// branch and shows the contact area.
		addDefaultContact();
		// Contacts load only when permission has been stored; otherwise contactAdapter stays null
		// and the TextWatcher skips filtering.
		if (themeSettings.getContactPermission()) {
			ArrayList<ContactItem> phoneContacts = new ArrayList<ContactItem>();
			ContactsFragment.loadContacts(context, phoneContacts);
			contactAdapter = new KeypadAdapter(context, phoneContacts);
			contactList.setAdapter(contactAdapter);
		}
		searchEditText.addTextChangedListener(searchWatcher);
		// Focus and a cursor at position 0 are given to the empty field, then the soft keyboard is
		// hidden below so input comes from the on-screen keys.
		searchEditText.setSelection(0);
		searchEditText.requestFocus();
		searchEditText.setOnClickListener(this);

		if (contacts.isEmpty()) {
			noContactText.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.rl_contact_keypad).setVisibility(View.GONE);
		} else {
			noContactText.setVisibility(View.GONE);
			rootView.findViewById(R.id.rl_contact_keypad).setVisibility(View.VISIBLE);
		}
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

		return rootView;
	}

	public void refreshDisplay() {
		// setText fires the TextWatcher, so every key press also filters the contact list.
		// Example: dialedNumber "55", key 5 pressed, the field becomes "555", the adapter filters
		// on "555" and the cursor is placed after the third character.
		searchEditText.setText(dialedNumber);
		searchEditText.setSelection(searchEditText.length());
        // The click sound plays only when the sound setting is on. The MediaPlayer created in
        // onCreateView is reused for every key press on that view.
        if(themeSettings.isSound()) {
            clickSound.start();
        }else{
            Log.i("media player","nothing to do");
		}
	}

	@SuppressLint("WrongConstant")
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	public void applyTheme() {

		// With neither key stored, isDefault is true and the index is 0, so the background becomes
		// navIcons[0].
		boolean isDefault = prefs.getBoolean("isdef",true);
		int backgroundIndex = prefs.getInt("defno",0);

		if(isDefault){

			// The stored "defno" value indexes navIcons directly, so it has to be a valid position
			// in that array.
			backgroundLayout.setBackgroundResource(ThemeIds.navIcons[backgroundIndex]);
			// One theme index from AppPrefs selects the key image from dialKeyIconsAlt, the call
			// image from dialKeyIcons and the label color from themeColors, so all three arrays
			// are read at the same position; this is repeated in all three branches.
			digit0Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
			digit1Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
			digit2Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
			digit3Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
			digit4Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
			digit5Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
			digit6Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
			digit7Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
			digit8Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
			digit9Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
			starImage.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
			hashImage.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
			callImage.setImageResource(ThemeIds.dialKeyIcons[themeSettings.getTheme()]);

			//Setting up Label Colors according to their image color.
			digit0Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
			digit1Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
			digit2Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
			digit3Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
			digit4Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
			digit5Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
			digit6Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
			digit7Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
			digit8Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
			digit9Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
			hashLabel.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
			starLabel.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));


		} else {
			// Custom background branch: a stored photo is decoded from Base64 into a bitmap and
			// used as the background drawable.
			String base64Img = themeSettings.getDialpadPhoto();

			if (!(base64Img == null || base64Img.isEmpty())) {

				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),
						BitmapUtils.decodeBase64Bitmap(base64Img)));
				digit0Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit1Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit2Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit3Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit4Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit5Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit6Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit7Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit8Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit9Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				starImage.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				hashImage.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				callImage.setImageResource(ThemeIds.dialKeyIcons[themeSettings.getTheme()]);

				//Setting up Label Colors according to their image color.
				digit0Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit1Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit2Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit3Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit4Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit5Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit6Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit7Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit8Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit9Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				hashLabel.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				starLabel.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));


			} else {
				// No photo stored, or an empty string, so the bundled default background is used
				// instead.
				backgroundLayout.setBackgroundResource(R.drawable.default_bg);
				digit0Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit1Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit2Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit3Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit4Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit5Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit6Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit7Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit8Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				digit9Image.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				starImage.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				hashImage.setImageResource(ThemeIds.dialKeyIconsAlt[themeSettings.getTheme()]);
				callImage.setImageResource(ThemeIds.dialKeyIcons[themeSettings.getTheme()]);

				//Setting up Label Colors according to their image color.
				digit0Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit1Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit2Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit3Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit4Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit5Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit6Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit7Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit8Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				digit9Label.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				hashLabel.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));
				starLabel.setTextColor(getResources().getColor(ThemeIds.themeColors[themeSettings.getTheme()]));


			}

		}
	}


	// Adds a placeholder entry so the contact area is shown
	public void addDefaultContact(){
		// A blank ContactItem whose only role is to keep contacts from being empty.
		ContactItem placeholder = new ContactItem();
		contacts.add(placeholder);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_keypad_call:
				// ACTION_DIAL is only requested for a non-empty number; otherwise a toast asks for
				// input and dialedNumber is left unchanged.
				if (dialedNumber.length() > 0)
					makeACall(dialedNumber);
				else
					Toast.makeText(getContext(), "Please enter number.", Toast.LENGTH_LONG).show();
				break;
			case R.id.img_keypad_backspace:
				// Reads the field text rather than dialedNumber and then copies the shortened text
				// back, so both end up equal. Example: "123" becomes "12" with the cursor at the
				// end; an empty field does nothing. No sound is played, since refreshDisplay is
				// not called here.
				String curr = searchEditText.getText().toString();
				if (curr.length() > 0) {
					String subs = curr.substring(0, curr.length()-1);
					searchEditText.setText(subs);
					dialedNumber = subs;
					searchEditText.setSelection(searchEditText.length());
				}
				break;
			case R.id.fl_1:
				// Each key case appends its own character and then calls refreshDisplay; star and
				// hash append "*" and "#" the same way as the digits.
				dialedNumber += "1";
				refreshDisplay();
				break;
			case R.id.fl_2:
				dialedNumber += "2";
				refreshDisplay();
				break;
			case R.id.fl_3:
				dialedNumber += "3";
				refreshDisplay();
				break;
			case R.id.fl_4:
				dialedNumber += "4";
				refreshDisplay();
				break;
			case R.id.fl_5:
				dialedNumber += "5";
				refreshDisplay();
				break;
			case R.id.fl_6:
				dialedNumber += "6";
				refreshDisplay();
				break;
			case R.id.fl_7:
				dialedNumber += "7";
				refreshDisplay();
				break;
			case R.id.fl_8:
				dialedNumber += "8";
				refreshDisplay();
				break;
			case R.id.fl_9:
				dialedNumber += "9";
				refreshDisplay();
				break;
			case R.id.fl_0:
				dialedNumber += "0";
				refreshDisplay();
				break;
			case R.id.fl_star:
				dialedNumber += "*";
				refreshDisplay();
				break;
			case R.id.fl_hash:
				dialedNumber += "#";
				refreshDisplay();
				break;
			case R.id.edit_txt_keypad_search:
				// Tapping the field hides the soft keyboard again, so it is used only as a display
				// and filter.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				break;
			case R.id.ll_changeFont:
				// Both the font layout and its label open the same font activity.
				startActivity(new Intent(getContext(), Change_Fonts1.class));
				break;
			case R.id.txt_ChangeFonts:
				startActivity(new Intent(getContext(), Change_Fonts1.class));
				break;
		}
	}

	/**
	 * Only onTextChanged does work. It passes the whole current text to the adapter's filter, and
	 * it does nothing until an adapter exists.
	 */
	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if (contactAdapter != null)
				contactAdapter.getFilter().filter(s);
		}

		public void afterTextChanged(Editable e) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

	};

	private void makeACall(String number) {
		// ACTION_DIAL opens the phone's dialer with the number filled in and lets the user place
		// the call there, so this fragment never places the call itself.
		Intent dial = new Intent(Intent.ACTION_DIAL);
		// The number is encoded after the "tel:" scheme, so a typed # stays part of the number
		// instead of starting a URI fragment.
		dial.setData(Uri.parse("tel:" + Uri.encode(number)));
		startActivity(dial);
	}

	@Override
	public void onResume() {
		// Reapplying the theme here picks up a background, photo or theme index chosen while the
		// fragment was paused, then the keyboard is hidden again.
		super.onResume();

		// Reloading theme
		applyTheme();

		InputMethodManager imm = (InputMethodManager) this.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	@Override
	public void onDestroyView() {
		// onCreateView makes a new player for each view, so the old view's player is released.
		super.onDestroyView();
		// MediaPlayer.create returns null when the sound cannot be prepared, so release is
		// guarded.
		if (clickSound != null) {
			clickSound.release();
		}
	}

}
