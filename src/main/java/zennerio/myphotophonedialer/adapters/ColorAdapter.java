/*
 * Supplies an adapter view with one image per drawable id in the array it is given. Each getView
 * inflates a new color_item row through the activity's inflater service and ignores any recycled
 * view.
 */
package zennerio.myphotophonedialer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import zennerio.myphotophonedialer.DefBackground;
import zennerio.myphotophonedialer.R;

public class ColorAdapter extends BaseAdapter {
    DefBackground activity;
    static final boolean enabled = true;
    int[] icons;

    public ColorAdapter(DefBackground activity, int[] icons) {
        this.activity = activity;
        this.icons = icons;
    }

    public int getCount() {
        return this.icons.length;
    }

    public Object getItem(int position) {
        // Returns the boxed position rather than the drawable id stored at it.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    public View getView(int position, View view, ViewGroup parent) {
        View color_item = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.color_item, null);
        ((ImageView) color_item.findViewById(R.id.color_img)).setImageResource(this.icons[position]);
        return color_item;
    }
}
