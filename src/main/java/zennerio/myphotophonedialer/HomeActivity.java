package zennerio.myphotophonedialer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Launcher screen: opens the dialer or the default backgrounds.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by the dialer and the background screen when the user comes back from them.
     */
    public static boolean firstfb2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setFlags(1024, 1024);
        findViewById(R.id.btn_dialer).setOnClickListener(this);
        findViewById(R.id.btn_default_background).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dialer:
                startActivity(new Intent(this, DialMainActivity.class));
                break;
            case R.id.btn_default_background:
                startActivity(new Intent(this, DefBackground.class));
                break;
        }
    }
}
