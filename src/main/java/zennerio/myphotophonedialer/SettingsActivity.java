package zennerio.myphotophonedialer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The dialer's settings screen, opened by its settings icon.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getWindow().setFlags(1024, 1024);
    }
}
