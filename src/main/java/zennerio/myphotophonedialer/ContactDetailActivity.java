/*
 * Shows one contact passed in the launching intent, with its name, number, an optional email row
 * and an avatar, and offers call, message, email and add-to-favourite actions. onCreate reads the
 * contact, fills the views and loads the photo through loadContactPhoto. onClick then reads the
 * number and email back from the text views rather than from the contact. When a photo is found,
 * it is scaled to the mask drawable's size before both go to the avatar view.
 */
package zennerio.myphotophonedialer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import zennerio.myphotophonedialer.b_fol.ContactItem;
import zennerio.myphotophonedialer.b_fol.ThemeIds;

public class ContactDetailActivity extends AppCompatActivity implements View.OnClickListener {

    ContactItem contact;
    String email="";
    MaskImageView avatarImage;
    TextView nameText,phoneText,emailText;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contact_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The extra is read once and then removed from the intent. The contact's label is what
        // fills the email row.
        contact = (ContactItem) getIntent().getSerializableExtra("contact");
        getIntent().removeExtra("contact");
        nameText = findViewById(R.id.txt_contact_name);
        avatarImage = findViewById(R.id.img_dialog_contact);
        phoneText = (TextView) findViewById(R.id.txt_phone_num);
        nameText.setText(contact.getDisplayName());
        phoneText.setText(contact.getNumber());
        emailText = findViewById(R.id.txt_email);
        email = contact.getLabel();

        if (email!=null && !email.isEmpty())
        {
            findViewById(R.id.ll_email).setVisibility(View.VISIBLE);
            emailText.setText(contact.getLabel());
        }
        else
        {
            findViewById(R.id.ll_email).setVisibility(View.GONE);
        }

        // With no photo and a latin initial, nothing is set here, and the avatar keeps what the
        // layout gives it.
        Bitmap photo = loadContactPhoto(contact.getPhotoId());
        if (photo == null) {
            char initial = this.nameText.getText().toString().charAt(0);
            // names not starting with a latin letter get the default picture
            if ((initial < 'A' || initial > 'Z') && (initial < 'a' || initial > 'z')) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mask);
                // The first menu icon is scaled to the mask's width and height so it fills the
                // same frame a real photo would.
                this.avatarImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ThemeIds.menuIcons[0]), bitmap.getWidth(), bitmap.getHeight(), true));
            }
        } else {
            Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask);
            photo = Bitmap.createScaledBitmap(photo, mask.getWidth(), mask.getHeight(), true);
            this.avatarImage.setImages(photo, mask);
        }

        avatarImage.setTransformation(false);

        findViewById(R.id.img_phone).setOnClickListener(this);
        findViewById(R.id.img_msg).setOnClickListener(this);
        findViewById(R.id.img_email).setOnClickListener(this);
        findViewById(R.id.txt_send_msg).setOnClickListener(this);
        findViewById(R.id.txt_add_to_fav).setOnClickListener(this);
    }

    /**
     * Looks up the Data row whose _id equals photoId and reads its photo blob. It returns null
     * when the query gives no cursor, no row or a null blob, and decodeByteArray also yields null
     * for bytes it cannot decode. The cursor is closed before decoding.
     */
    private Bitmap loadContactPhoto(long photoId) {
        byte[] photoBytes = null;
        Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, "_id=?", new String[]{Long.toString(photoId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                photoBytes = cursor.getBlob(0);
            }
            cursor.close();
        }
        if (photoBytes != null) {
            return BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            case R.id.img_phone:
                String number = phoneText.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+number));
                // Below Android 6 the CALL_PHONE permission is granted at install, so the call
                // starts at once. From 6 on, the call starts only if the runtime permission is
                // held; otherwise it is requested with code 1, and the user taps again after
                // granting.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivity(callIntent);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                }
                break;
            case R.id.img_msg:
            case R.id.txt_send_msg:
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                // setData clears the type set just before, so the intent carries only the sms:
                // URI, and the chooser lets the user pick an app.
                sendIntent.setType("text/plain");
                sendIntent.setData(Uri.parse("sms:"+phoneText.getText().toString()));
                startActivity(Intent.createChooser(sendIntent, "Complete action using"));
                break;

            case R.id.img_email:
                String emailAddress = emailText.getText().toString();

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                // The mailto: URI is built from the email row's text, and, as in the message case,
                // setData drops the type set above.
                emailIntent.setData(Uri.parse("mailto:" + emailAddress));
                startActivity(Intent.createChooser(emailIntent, "Complete action using"));
                break;

            case R.id.txt_add_to_fav:
                ContentValues values = new ContentValues();
                // Stars every contact whose display name equals this one, so contacts sharing the
                // name are all starred. The toast appears whatever number of rows were updated,
                // including none.
                values.put(ContactsContract.Contacts.STARRED, 1);
                getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                        ContactsContract.Contacts.DISPLAY_NAME+"= ?",
                        new String[]{contact.getDisplayName()}
                );
                Toast.makeText(this, "Contact added to Favourite.", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
