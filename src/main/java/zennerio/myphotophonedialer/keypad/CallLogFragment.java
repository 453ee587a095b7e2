/*
 * Reads the device call log newest first and turns each row into a ValueHolder holding weekday,
 * name, number, duration, call type and day-month text, then lists those rows. onCreateView fills
 * callLogs through loadCallLog before the adapter is built from the same list. Tapping a row
 * stores its position in selectedIndex, and showCallDialog reads that position to ask for
 * confirmation before placing the call. Without READ_CALL_LOG the list stays empty and the
 * empty-state text is shown.
 */
package zennerio.myphotophonedialer.keypad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import zennerio.myphotophonedialer.R;
import zennerio.myphotophonedialer.adapters.CallLogAdapter;
import zennerio.myphotophonedialer.b_fol.BitmapUtils;
import zennerio.myphotophonedialer.model.ValueHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CallLogFragment extends Fragment {
    TextView emptyText;
    ListView listView;
    private CallLogAdapter adapter;
    ArrayList<ValueHolder> callLogs;
    Context context;
    View rootView;

    ViewGroup container;
    /**
     * Set by the item click listener just before showCallDialog reads it. List positions match
     * callLogs indexes because the adapter is built from that list.
     */
    public int selectedIndex;
    String contactName;
    String contactNumber;
    String displayName;
    LayoutInflater inflater;

    /**
     * Reads the name from slot two and the number from slot three, the slots loadCallLog writes
     * them to.
     */
    private void showCallDialog() {


        ValueHolder valueHolder = callLogs.get(selectedIndex);
        contactName = valueHolder.getSecond();
      contactNumber = valueHolder.getThird();
        // A row with no cached name, such as an unsaved number, shows the number in the question
        // instead.
        if (contactName != null && !contactName.isEmpty()) {
            displayName = contactName;
        } else {
            displayName = contactNumber;
        }


        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {

                    case DialogInterface.BUTTON_POSITIVE:
                       // Without CALL_PHONE, ACTION_CALL throws SecurityException, so the permission
                       // is asked for instead and the call waits for the next tap.
                       if (!BitmapUtils.checkPermissions(context, new String[]{Manifest.permission.CALL_PHONE},1)) {
                           requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                           break;
                       }

                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The number is placed after "tel:" exactly as it was stored in the call
                        // log.
                        intent.setData(Uri.parse("tel:" + contactNumber));
                        startActivity(intent);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog dialog =
                new AlertDialog.Builder(context).setTitle("Call").setMessage("Are you sure you want to call " + displayName + "?")
                        .setPositiveButton("Yes", onClickListener)
                        .setNegativeButton("No", onClickListener).show();
        // Lets the back key dismiss the dialog without answering.
        dialog.setCancelable(true);
    }

    /**
     * Returns without touching callLogs when READ_CALL_LOG is not granted. The request code passed
     * to the check is not used by it.
     */
    private void loadCallLog() {
        boolean grantedCallLog = BitmapUtils.checkPermissions(context, new String[]{Manifest.permission.READ_CALL_LOG},5);
        if (grantedCallLog) {

            // A null projection returns every column. Sorting DATE in descending order puts the
            // newest call first.
            Cursor managedCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    null, null, null, CallLog.Calls.DATE + " DESC");

            // Column indexes are looked up once, before the loop, and reused for every row.
            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);

            while (managedCursor.moveToNext()) {
                String contactNumber = managedCursor.getString(number);
                String callType = managedCursor.getString(type);
                // DATE holds milliseconds since the epoch, read here as a string and then parsed.
                Date callDate = new Date(Long.valueOf(managedCursor.getString(date)));

                String contactName = managedCursor.getString(name);
                String callHoldDuration = managedCursor.getString(duration);
                // Only outgoing, incoming and missed calls get a label; any other type value
                // leaves callType null.
                int dircode = Integer.parseInt(callType);
                switch (dircode) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        callType = "OUTGOING";
                        break;

                    case CallLog.Calls.INCOMING_TYPE:
                        callType = "INCOMING";
                        break;

                    case CallLog.Calls.MISSED_TYPE:
                        callType = "MISSED";
                        break;

                    default:
                        callType = null;
                        break;
                }
                // A null or non-numeric duration makes parseInt throw NumberFormatException, so
                // seconds stays 0 and the duration shows as "0:00".
                int seconds = 0;
                try {
                    seconds = Integer.parseInt(callHoldDuration);
                } catch (NumberFormatException e) {

                }
                // Example: 3725 seconds gives hours 1, minutes 2, seconds 5, shown as "62:05".
                int hours = seconds / 3600;
                int minutes = (seconds - (hours * 3600)) / 60;
                seconds = (seconds - (hours * 3600) - (minutes * 60));


                // "EEEE" gives the full weekday name in the default locale, for example "Monday".
                SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
                String dayOfTheWeek = dayFormat.format(callDate);

                // Slot layout per row: first weekday, second cached name, third number, fourth
                // duration, fifth call type, sixth day and month.
                ValueHolder valueHolder = new ValueHolder();
                valueHolder.setSecond(contactName);
                valueHolder.setFifth(callType);
                valueHolder.setThird(contactNumber);

                valueHolder.setFirst(dayOfTheWeek);
                // Date.getMonth() is zero-based
                int month = callDate.getMonth() + 1;

                // Since month is always between 1 and 12, one branch always sets a name.
                String monthName = null;
                    if (month == 1) {
                        monthName = "January";
                    } else if (month == 2) {
                        monthName = "February";
                    } else if (month == 3) {
                        monthName = "March";
                    } else if (month == 4) {
                        monthName = "April";
                    } else if (month == 5) {
                        monthName = "May";
                    } else if (month == 6) {
                        monthName = "June";
                    } else if (month == 7) {
                        monthName = "July";
                    } else if (month == 8) {
                        monthName = "August";
                    } else if (month == 9) {
                        monthName = "September";
                    } else if (month == 10) {
                        monthName = "October";
                    } else if (month == 11) {
                        monthName = "November";
                    } else if (month == 12) {
                        monthName = "December";
                    }

                    // getDate() is the day of the month, so a call on the 7th of March gives "7
                    // March".
                    valueHolder.setSixth(callDate.getDate() + " " + monthName);

                // Hours are folded back into minutes. Minutes are not padded and seconds are
                // padded to two digits, so 65 seconds gives "1:05".
                valueHolder.setFourth((hours * 60 + minutes) + ":" + String.format("%02d", seconds));
                callLogs.add(valueHolder);

        }
        // The cursor is closed only after every row has been read.
        managedCursor.close();
    }}


    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = container.getContext();
        this.container = container;
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_call_log, container, false);
        rootView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A new list is made each time the view is created, so the log is read again in full
        // instead of being added to the old rows.
        callLogs = new ArrayList<>();
        listView = rootView.findViewById(R.id.call_log_list);
        emptyText = rootView.findViewById(R.id.txt_no_log);
        loadCallLog();
        adapter = new CallLogAdapter(context, callLogs);
        // The adapter is attached only when there are rows. Otherwise the list stays without an
        // adapter and the empty-state text is shown.
        if (callLogs != null && callLogs.size() > 0) {
            listView.setAdapter(adapter);
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                showCallDialog();
            }
        });

        return rootView;
    }
}
