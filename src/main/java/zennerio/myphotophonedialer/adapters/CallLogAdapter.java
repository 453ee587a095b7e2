/*
 * Feeds a list view with call-log rows, one per ValueHolder in the list it is given. getView
 * builds a row or reuses one, keeping its child views in a holder stored as the view's tag. It
 * then copies the six values into the row: first as day, second as name, third as number, fourth
 * as time, sixth as date, and fifth as the call type that picks the direction icon. Count and rows
 * read the list on each call.
 */
package zennerio.myphotophonedialer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zennerio.myphotophonedialer.R;
import zennerio.myphotophonedialer.model.ValueHolder;

import java.util.ArrayList;

@SuppressWarnings("CanBeFinal")
public class CallLogAdapter extends BaseAdapter {

    private Context context ;
    /**
     * Scratch copy of the current row's call type. Each getView overwrites it, so it only holds
     * the type of the row drawn last.
     */
    String callType;
    private ArrayList<ValueHolder> calls ;
    private LayoutInflater inflater;



    public CallLogAdapter(Context context, ArrayList<ValueHolder> calls) {
        this.context = context;

        this.calls = calls;
    }

    @Override
    public int getCount() {
        return calls.size();
    }

    @Override
    public Object getItem(int position) {
        return calls.get(position);
    }

    @SuppressLint({"SetTextI18n", "WrongConstant"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallLogViewHolder holder;

        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            // Only a fresh inflation looks up the child views. A recycled row gets them back from
            // its tag, which avoids repeating findViewById.
            convertView = inflater.inflate(R.layout.adapter_call_log, null);
            holder = new CallLogViewHolder();
            holder.callIcon = (ImageView) convertView.findViewById(R.id.call_log_incoming);
            holder.name = (TextView) convertView.findViewById(R.id.call_log_name);
            holder.number = (TextView) convertView.findViewById(R.id.call_log_number);
            holder.day = (TextView) convertView.findViewById(R.id.call_log_day);
            // The length filter also applies to text set in code, so a day value such as "Monday"
            // shows as "Mon".
            holder.day.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            holder.time = (TextView) convertView.findViewById(R.id.call_log_time);
            holder.date = (TextView) convertView.findViewById(R.id.call_date);
            convertView.setTag(holder);
        } else {
            holder = (CallLogViewHolder) convertView.getTag();
        }
        ValueHolder call = calls.get(position);
        // A null name means the row shows the number instead. The name view keeps its old text but
        // stays hidden.
        if (call.getSecond() == null) {
            holder.name.setVisibility(View.GONE);
            holder.number.setVisibility(View.VISIBLE);
        } else {
            holder.name.setText(call.getSecond());
            holder.name.setVisibility(View.VISIBLE);
            holder.number.setVisibility(View.GONE);
        }
        holder.number.setText(call.getThird());
        holder.day.setText(call.getFirst());
        holder.time.setText(call.getFourth());
        holder.date.setText(call.getSixth());
        this.callType = call.getFifth();
        // Only the exact strings INCOMING, OUTGOING and MISSED pick an icon; for any other value,
        // or null, no image is set here.
        if (this.callType != null && this.callType.equals("INCOMING")) {
            holder.callIcon.setImageResource(R.drawable.call_incoming);
        } else if (this.callType != null && this.callType.equals("OUTGOING")) {
            holder.callIcon.setImageResource(R.drawable.call_outgoing);
        } else if (this.callType != null && this.callType.equals("MISSED")) {
            holder.callIcon.setImageResource(R.drawable.call_missed);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    private static class CallLogViewHolder{
        ImageView callIcon;
        TextView name;
        TextView number;
        TextView day;
        TextView time;
        TextView date;

    }
}
