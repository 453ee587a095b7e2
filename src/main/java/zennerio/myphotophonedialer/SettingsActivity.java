/*
 * Shows the keypad themes in a grid fed by ThemeAdapter and a switch for the key sound, both bound
 * to the shared AppPrefs instance. Each toggle of the switch is written to AppPrefs at once, with
 * no separate save step.
 */
package zennerio.myphotophonedialer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Switch;

import zennerio.myphotophonedialer.adapters.ThemeAdapter;
import zennerio.myphotophonedialer.b_fol.AppPrefs;

/**
 * The dialer's settings: the keypad theme and the key sound.
 */
public class SettingsActivity extends AppCompatActivity {

    AppPrefs appPrefs;
    GridView themeGrid;
    Switch soundSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.appPrefs = AppPrefs.getInstance(this);
        this.themeGrid = (GridView) findViewById(R.id.grid_themes);
        this.themeGrid.setAdapter(new ThemeAdapter(this, this));
        this.soundSwitch = (Switch) findViewById(R.id.switch_sound);
        // The switch is set from the stored value before the listener is attached, so this first
        // setChecked writes nothing back.
        this.soundSwitch.setChecked(appPrefs.isSound());
        this.soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appPrefs.setSound(isChecked);
            }
        });
    }
}
