/*
 * Lets the user pick a preset background from a grid built from ThemeIds.navIcons and saves the
 * choice to the "key" shared preferences. The grid position is stored as defno, together with
 * isdef set to true.
 */
package zennerio.myphotophonedialer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import zennerio.myphotophonedialer.adapters.ColorAdapter;
import zennerio.myphotophonedialer.b_fol.ThemeIds;

public class DefBackground extends AppCompatActivity {

    GridView backgroundGrid;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_def_background);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("key", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor=sharedPreferences.edit();
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backgroundGrid = (GridView) findViewById(R.id.defbackListv);

        // The back image only finishes the activity, so firstfb2 is set only when the system back
        // key is used.
        this.backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                finish();
            }
        });

        ColorAdapter adapter = new ColorAdapter(this, ThemeIds.navIcons);
        this.backgroundGrid.setAdapter(adapter);
        // The position indexes ThemeIds.navIcons because the adapter is built from that array, so
        // tapping the third tile stores defno 2. apply writes in the background, and each tap
        // overwrites the previous choice.
        this.backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editor.putBoolean("isdef",true);
                editor.putInt("defno",position);
                editor.apply();
                Toast.makeText(DefBackground.this, "Background Selected !!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HomeActivity.firstfb2=true;
    }
}
