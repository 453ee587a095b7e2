/*
 * Runs the dialer's main screen: three tab icons and a settings icon sit over one container whose
 * fragment is swapped by selectTab and showTab. Taps go through onClick, which sets currentTab and
 * calls selectTab. Swipes reach SwipeListener through dispatchTouchEvent, onTouchEvent and the
 * container's touch listener, and they step currentTab before reusing onClick. Contact and call
 * log permissions are requested at launch while AppPrefs has not stored them as granted, and the
 * stored flag lets onResume and the permission callback rebuild the selected tab.
 */
package zennerio.myphotophonedialer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import zennerio.myphotophonedialer.SimpleLoader.SimpleArcDialog;
import zennerio.myphotophonedialer.b_fol.AppPrefs;
import zennerio.myphotophonedialer.keypad.CallLogFragment;
import zennerio.myphotophonedialer.keypad.ContactsFragment;
import zennerio.myphotophonedialer.keypad.KeypadFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the call log, contacts and keypad tabs in one container and switches them by taps or
 * horizontal swipes.
 */
public class DialMainActivity extends FragmentActivity implements View.OnClickListener {
    ImageView callLogIcon;
    ImageView contactsIcon;
    ImageView keypadIcon;
    ImageView settingsIcon;
    AppPrefs permissionState;
    KeypadFragment dialpadFragment;
    CallLogFragment callLogFragment;
    FragmentManager fragmentManager;
    ContactsFragment contactsFragment;
    private GestureDetector gestureDetector;
    FragmentTransaction transaction;
    private boolean swiped;
    /**
     * All three start on the keypad, index 2. currentTab is the index swipes step from,
     * selectedTab is the one rebuilt after a resume or permission grant, and lastTab is the upper
     * bound for left swipes.
     */
    int currentTab = 2;
    int selectedTab = 2;
    int lastTab = 2;
    SimpleArcDialog arcLoader;

    /**
     * onClick sets this to 0 right before openSettings, which opens settings only when it is 0.
     */
    int settingsState = 0;



    /**
     * "0" opens the call log tab, "1" the contacts tab and "2" the keypad tab.
     */
    private void selectTab(String tab) {
        // Both icons are reset to their plain images first so only the chosen one shows as
        // selected. The call log icon has no selected image and is left alone. Any string other
        // than "0", "1" or "2" changes no tab and leaves both icons plain.
        contactsIcon.setImageResource(R.drawable.contact);
        keypadIcon.setImageResource(R.drawable.dialpad);
        if (tab.equals("0")) {
            selectedTab=0;
            showTab(0);
        } else if (tab.equals("1")) {
            selectedTab=1;
            showTab(1);
            contactsIcon.setImageResource(R.drawable.contact_selected1);
        } else if (tab.equals("2")) {
            selectedTab=2;
            showTab(2);
            keypadIcon.setImageResource(R.drawable.dialpad_selected);
        }
    }

    /**
     * Each call builds a new fragment and replaces the shown tab without a back stack entry, so
     * Back leaves the dialer.
     */
    private void showTab(int i) {
        // Each case also overwrites the matching fragment field, and an index outside 0 to 2 does
        // nothing.
        switch (i) {


                case 0:
                    callLogFragment = new CallLogFragment();
                    callLogFragment.setArguments(new Bundle());
                    this.transaction = this.fragmentManager.beginTransaction();
                    this.transaction.replace(R.id.layoutToReplace, this.callLogFragment);
                    this.transaction.commit();
                    break;

                case 1:
                    contactsFragment = new ContactsFragment();
                    contactsFragment.setArguments(new Bundle());
                    this.transaction = this.fragmentManager.beginTransaction();
                    this.transaction.replace(R.id.layoutToReplace, this.contactsFragment);
                    this.transaction.commit();
                    break;

                case 2:
                    Log.e("in 3rd position","dialpad fragment");
                    dialpadFragment = new KeypadFragment();
                    dialpadFragment.setArguments(new Bundle());
                    this.transaction = this.fragmentManager.beginTransaction();
                    this.transaction.replace(R.id.layoutToReplace, this.dialpadFragment);
                    this.transaction.commit();
                    break;


        }
    }

    private void openSettings() {
        if (settingsState==0) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The event goes to the views first, so buttons and lists still receive it. It is then
        // given to the gesture detector, whose result is returned as the activity's answer.
        super.dispatchTouchEvent(motionEvent);
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onBackPressed() {
        // Sets the shared HomeActivity flag firstfb2 after the activity finishes.
        super.onBackPressed();
        HomeActivity.firstfb2 =true;
    }

    @Override
    public void onClick(View view) {
        String position;
        switch (view.getId()) {
            case R.id.img_call_log:
                position = "0";
                break;
            case R.id.img_contacts:
                position = "1";
                break;
            case R.id.img_keypad:
                position = "2";
                break;
            case R.id.img_settings:
                settingsState = 0;
                openSettings();

                return;
            default:
                return;
        }
        // The tab string is parsed back into currentTab so a later swipe steps from the tapped
        // tab.
        currentTab = Integer.parseInt(position);
        selectTab(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_main);
        arcLoader = new SimpleArcDialog(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.permissionState = AppPrefs.getInstance(this);
        this.callLogIcon = (ImageView) findViewById(R.id.img_call_log);
        this.contactsIcon = (ImageView) findViewById(R.id.img_contacts);
        this.keypadIcon = (ImageView) findViewById(R.id.img_keypad);
        this.settingsIcon = (ImageView) findViewById(R.id.img_settings);
        this.callLogIcon.setOnClickListener(this);
        this.contactsIcon.setOnClickListener(this);
        this.keypadIcon.setOnClickListener(this);
        this.settingsIcon.setOnClickListener(this);
        this.fragmentManager = getSupportFragmentManager();
        // Marks the keypad as selected to match showTab(2) below, since selectedTab and currentTab
        // start at 2.
        this.keypadIcon.setImageResource(R.drawable.dialpad_selected);
        this.gestureDetector = new GestureDetector(new SwipeListener());
        // The container gets its own listener so swipes over it also reach the detector.
        findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return DialMainActivity.this.gestureDetector.onTouchEvent(motionEvent);
            }
        });
        // Request code 214 is matched in onRequestPermissionsResult. CALL_PHONE is asked for here
        // but not checked there.
        if (!permissionState.getContactPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.CALL_PHONE}, 214);
        }
        showTab(2);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        switch (requestCode)
        {
            case 214:
                // Each of the three checked permissions defaults to granted and is then
                // overwritten by the returned results, so one the system leaves out of the results
                // counts as granted. For example, READ_CALL_LOG denied while the other two are
                // granted shows the toast and stores nothing.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CALL_LOG, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED)
                {
                    // Storing true stops later launches from asking again and lets onResume
                    // rebuild tabs. An exception while showing the tab is only logged.
                    permissionState.setContactPermission(true);
                    try{
                        showTab(selectedTab);
                    }
                    catch (Exception ex)
                    {
                        Log.i("Photo Dialer","");
                    }

                } else {
                    Toast.makeText(this, "Some Permission is Denied.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the selected tab on every resume once permission is stored.
        if (permissionState.getContactPermission()) {
            // onResume also runs right after onCreate, so on a launch with permission already
            // stored, the keypad is built by onCreate and then again here.
            showTab(selectedTab);

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    class SwipeListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A fling that drifts more than 250 pixels vertically is not treated as a tab
                // swipe. A leftward fling of over 120 pixels at over 200 px/s moves one tab right,
                // and a rightward one moves one tab left, with no wrap past 0 or lastTab.
                if (Math.abs(e1.getY() - e2.getY()) > 250.0f) {
                    return false;
                }
                // Example: on contacts (1), a fling from x 600 to x 400 at 900 px/s covers 200
                // pixels, over the 120 threshold. currentTab becomes 2, and onClick(keypadIcon)
                // shows the keypad and sets currentTab to 2 again.
                if (e1.getX() - e2.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                    swiped = true;
                    if (currentTab != lastTab) {
                        currentTab++;
                        if (currentTab == 0) {
                            onClick(callLogIcon);
                        } else if (currentTab == 1) {
                            onClick(contactsIcon);
                        } else if (currentTab == 2) {
                            onClick(keypadIcon);
                        }
                    }
                } else if (e2.getX() - e1.getX() > 120.0f && Math.abs(velocityX) > 200.0f) {
                    swiped = true;
                    if (currentTab != 0) {
                        currentTab--;
                        if (currentTab == 0) {
                            onClick(callLogIcon);
                        } else if (currentTab == 1) {
                            onClick(contactsIcon);
                        } else if (currentTab == 2) {
                            onClick(keypadIcon);
                        }
                    }
                }
            } catch (Exception e) {
                // a failed swipe is ignored
            }
            // Returning false tells the detector no fling was consumed, so dispatchTouchEvent and
            // onTouchEvent return false for it.
            return false;
        }
    }
}
