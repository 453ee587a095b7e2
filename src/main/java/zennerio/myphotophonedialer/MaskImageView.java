package zennerio.myphotophonedialer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows a picture cut to the shape of a mask (the mask's alpha).
 */
public class MaskImageView extends ImageView {

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The image and the mask are expected at the same size; callers scale the image to the mask.
     */
    public void setImages(Bitmap image, Bitmap mask) {
        // The result takes the mask's size, so any part of the image beyond the mask's bounds is
        // cut off.
        Bitmap masked = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(masked);
        canvas.drawBitmap(image, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the image drawn before it only where the mask is opaque, weighted by the
        // mask's alpha. The image must be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        setImageBitmap(masked);
    }

    /**
     * Without transformation the picture stays fixed and fitted in the view.
     */
    public void setTransformation(boolean transformation) {
        // MATRIX lets the image matrix move and scale the picture.
        setScaleType(transformation ? ScaleType.MATRIX : ScaleType.FIT_CENTER);
    }
}
