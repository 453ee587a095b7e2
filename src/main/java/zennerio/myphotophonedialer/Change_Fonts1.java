/*
 * Shows the font files bundled under the fonts asset folder in a three-column grid, and closes
 * when the back image is tapped. onCreate binds the views and then calls loadFonts. loadFonts
 * lists the folder, wraps each file name with its folder in a StringPair and hands the list to
 * FontAdapter along with this activity. titleText is static, so it holds the title view of the
 * most recently created instance.
 */
package zennerio.myphotophonedialer;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import zennerio.myphotophonedialer.adapters.FontAdapter;
import zennerio.myphotophonedialer.model.StringPair;

import java.io.IOException;
import java.util.ArrayList;

public class Change_Fonts1 extends AppCompatActivity {

    public static TextView titleText;
    ArrayList<StringPair> fonts;
    ImageView backButton;
    RecyclerView fontRecyclerView;

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Only the exact argument "Fonts" does anything. It is lowercased to "fonts" for both the
     * asset listing and the stored folder, so a folder holding two files gives two pairs:
     * ("fonts", first file) and ("fonts", second file). Any other path leaves fonts empty and the
     * recycler without an adapter.
     */
    public void loadFonts(String path) {
        this.fonts = new ArrayList<>();
        AssetManager am = getResources().getAssets();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        if (path.equals("Fonts")) {
            try {
                this.fontRecyclerView.setLayoutManager(layoutManager);
                try {
                    String[] fontsAssetArray = am.list(path.toLowerCase());
                    // A null listing sets no adapter, and an IOException from the listing is
                    // printed before the method returns.
                    if (fontsAssetArray != null) {
                        int length = fontsAssetArray.length;
                        int i = 0;
                        while (i < length) {
                            this.fonts.add(new StringPair(path.toLowerCase(), fontsAssetArray[i]));
                            i++;
                        }
                        FontAdapter adapter = new FontAdapter(fonts, this);
                        this.fontRecyclerView.setAdapter(adapter);
                        return;
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__fonts);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.titleText = (TextView) findViewById(R.id.Txt_FontChanger);
        this.fontRecyclerView = (RecyclerView) findViewById(R.id.font_recycler_view);
        this.backButton = (ImageView) findViewById(R.id.img_Back);
        loadFonts("Fonts");
        this.backButton.setOnClickListener(new BackClickListener());
    }
}
