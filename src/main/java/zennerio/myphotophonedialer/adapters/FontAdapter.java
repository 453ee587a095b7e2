/*
 * Lists fonts from the app's assets in a RecyclerView, each row showing "Abc" in its own typeface.
 * Tapping a row applies that font to the font screen's title, every keypad label and the search
 * field. The font list and context are static, so each new adapter replaces them for all holders,
 * and the click handler reads them through these fields. Each pair gives a folder and a file name,
 * joined into an asset path.
 */
package zennerio.myphotophonedialer.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zennerio.myphotophonedialer.Change_Fonts1;
import zennerio.myphotophonedialer.R;
import zennerio.myphotophonedialer.keypad.KeypadFragment;
import zennerio.myphotophonedialer.model.StringPair;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    /**
     * Static so the static holder class can reach it; the last adapter constructed sets the value.
     */
    public static Context context;
    public static ArrayList<StringPair> fonts;

    public FontAdapter(ArrayList<StringPair> fonts, Context context) {
        FontAdapter.fonts = fonts;
        FontAdapter.context = context;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_font_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        holder.fontLabel.setTag("" + position);
        // A pair of "fonts" and "a.ttf" loads the asset at fonts/a.ttf. The typeface is created
        // again on every bind.
        holder.fontLabel.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(position).getFirst() + "/" + fonts.get(position).getSecond()));
        holder.fontLabel.setText("Abc");
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        TextView fontLabel;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontLabel = (TextView) itemView.findViewById(R.id.txtfonts);
            fontLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the row position as a string, set in onBindViewHolder.
                    int index = Integer.parseInt(v.getTag().toString());
                    // Any failure while loading the asset or setting a typeface, such as a static
                    // label that is still null, is caught and printed. Views updated before the
                    // failure keep the new font.
                    try {
                        Typeface tf = Typeface.createFromAsset(context.getAssets(), fonts.get(index).getFirst() + "/" + fonts.get(index).getSecond());
                        Change_Fonts1.titleText.setTypeface(tf);
                        KeypadFragment.digit0Label.setTypeface(tf);
                        KeypadFragment.digit1Label.setTypeface(tf);
                        KeypadFragment.digit2Label.setTypeface(tf);
                        KeypadFragment.digit3Label.setTypeface(tf);
                        KeypadFragment.digit4Label.setTypeface(tf);
                        KeypadFragment.digit5Label.setTypeface(tf);
                        KeypadFragment.digit6Label.setTypeface(tf);
                        KeypadFragment.digit7Label.setTypeface(tf);
                        KeypadFragment.digit8Label.setTypeface(tf);
                        KeypadFragment.digit9Label.setTypeface(tf);
                        KeypadFragment.hashLabel.setTypeface(tf);
                        KeypadFragment.starLabel.setTypeface(tf);
                        KeypadFragment.searchEditText.setTypeface(tf);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

}
