/*
 * Entry screen whose three buttons either open another activity or start a photo pick. onClick
 * routes each button by its id. Only the photo choice comes back here, through onActivityResult,
 * matched by PICK_PHOTO. A picked image is decoded, scaled to the screen width and Base64-encoded
 * into AppPrefs. Then the "isdef" flag in the "key" preferences is cleared so the photo, not a
 * default background, applies.
 */
package zennerio.myphotophonedialer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import zennerio.myphotophonedialer.b_fol.AppPrefs;
import zennerio.myphotophonedialer.b_fol.BitmapUtils;

import java.io.IOException;

/**
 * Launcher screen: opens the dialer or the default backgrounds, or picks a photo background.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by the dialer and the background screen when the user comes back from them.
     */
    public static boolean firstfb2;
    /**
     * Request code that ties the picker started in onClick to the check in onActivityResult;
     * results with other codes are ignored there.
     */
    static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.btn_dialer).setOnClickListener(this);
        findViewById(R.id.btn_default_background).setOnClickListener(this);
        findViewById(R.id.btn_photo_background).setOnClickListener(this);
    }

    /**
     * Stores the picked image, as wide as the screen, as the keypad and widget background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request leaves the stored photo and "isdef" untouched, so
        // a default background chosen earlier stays in force.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            try {
                // openInputStream can throw FileNotFoundException, which is an IOException, so
                // that case lands in the catch with nothing stored and the flag unchanged.
                Bitmap photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                AppPrefs.getInstance(this).setDialpadPhoto(
                        BitmapUtils.encodeBitmapBase64(BitmapUtils.scaleToScreen(photo, this, true)));
                // Cleared only after the photo is stored; while "isdef" is true the dialer shows
                // the chosen default background instead of the photo.
                getSharedPreferences("key", Context.MODE_PRIVATE).edit().putBoolean("isdef", false).apply();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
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
            case R.id.btn_photo_background:
                // Any app that answers ACTION_PICK for images may reply; its result arrives in
                // onActivityResult under PICK_PHOTO.
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_PHOTO);
                break;
        }
    }
}
