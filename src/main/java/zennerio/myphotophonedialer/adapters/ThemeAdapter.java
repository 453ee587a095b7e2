/*
 * Shows one preview image per theme and saves a tapped theme's index as the current theme. getView
 * draws each preview scaled to the screen and marks the row whose position equals the stored
 * theme. applyTheme saves the new index and calls notifyDataSetChanged so the mark moves, then
 * shows a toast.
 */
package zennerio.myphotophonedialer.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import zennerio.myphotophonedialer.R;
import zennerio.myphotophonedialer.b_fol.AppPrefs;
import zennerio.myphotophonedialer.b_fol.BitmapUtils;
import zennerio.myphotophonedialer.b_fol.ThemeIds;

public class ThemeAdapter extends BaseAdapter {

    private static class ThemeViewHolder{
        ImageView themeImage;
        ImageView selectedIcon;
    }

    AppPrefs themeStore;
    Activity activity;
    Context context;
    int selectedIndex;

    public ThemeAdapter(Context context, Activity activity){
        this.context = context;
        this.themeStore = AppPrefs.getInstance(this.context);
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    private void applyTheme(int i){
        this.themeStore.setTheme(i);
        notifyDataSetChanged();
        Toast.makeText(this.context, "Theme apply sucessfully.",Toast.LENGTH_LONG).show();
    }

    @Override
    public int getCount() {
        // Rows index tabIcons by position up to this count, so tabIcons must have at least as many
        // entries as dialKeyIcons.
        return ThemeIds.dialKeyIcons.length;
    }

    @Override
    public Object getItem(int i) {
        return ThemeIds.tabIcons[i];
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Each call builds a fresh row, so the selection mark starts at its layout visibility and
        // is only ever switched on here.
        view = LayoutInflater.from(this.context).inflate(R.layout.adapter_theme, null);
        ThemeViewHolder holder = new ThemeViewHolder();
        holder.themeImage = (ImageView) view.findViewById(R.id.img_theme);
        holder.selectedIcon = (ImageView) view.findViewById(R.id.img_select);
        holder.themeImage.setImageBitmap(BitmapUtils.scaleToScreen(BitmapFactory.decodeResource(this.context.getResources(), ThemeIds.tabIcons[i]), this.activity, true));
        // The position goes in the tag so the click handler knows which theme index to save.
        holder.themeImage.setTag(i);
        holder.themeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ThemeAdapter.this.selectedIndex = Integer.parseInt(v.getTag().toString());
                applyTheme(selectedIndex);
            }
        });
        if (i == this.themeStore.getTheme()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
