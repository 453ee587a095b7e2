/*
 * Static helpers that resize a bitmap to the screen width, convert bitmaps to and from Base64 PNG
 * text, and test whether a set of runtime permissions is already granted.
 */
package zennerio.myphotophonedialer.b_fol;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.Display;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {


    public static Bitmap scaleToScreen(Bitmap bm, Activity activity, boolean screen) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The target is the full display width, or a third of it when screen is false.
        int targetWidth = screen ? width : width / 3;

        // One factor is applied to both width and height, which keeps the aspect ratio. Example: a
        // 1080-pixel-wide display with screen false gives a target of 360, so a 720x480 bitmap
        // gets a factor of 0.5 and becomes 360x240.
        float scaleWidth = ((float) targetWidth) / bm.getWidth();

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                bm, (int) (bm.getWidth() * scaleWidth), (int) (bm.getHeight() * scaleWidth), true);
        return resizedBitmap;
    }

    /**
     * Undecodable image bytes make BitmapFactory return null.
     */
    public static Bitmap decodeBase64Bitmap(String bitmap) {
        // The Base64 text is decoded into raw image bytes first, and those bytes are then decoded
        // as an image.
        byte[] decodedByte = Base64.decode(bitmap, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    public static String encodeBitmapBase64(Bitmap bitmap) {
        ByteArrayOutputStream outStream = null;

        try {

            outStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect. The output can be read
            // back with decodeBase64Bitmap.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT);
    }

    // Only checks the permissions; returns false at the first one that is not granted and
    // requests nothing.
    public static boolean checkPermissions(Context context, String[] permissions, int requestCode) {

        // An empty array skips the loop and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
