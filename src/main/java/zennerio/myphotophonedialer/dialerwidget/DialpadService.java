/*
 * Redraws the dial-pad widget's background, key icons and key text colors from the saved theme
 * each time the service is started. onStartCommand runs refreshWidget once and then stops the
 * service. refreshWidget picks the background from the "key" preferences file or from AppPrefs and
 * applies one theme index to every key. It then pushes the views to all instances of
 * DialpadWidgetProvider, whose repeating alarm is what starts this service.
 */
package zennerio.myphotophonedialer.dialerwidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import zennerio.myphotophonedialer.R;
import zennerio.myphotophonedialer.b_fol.AppPrefs;
import zennerio.myphotophonedialer.b_fol.BitmapUtils;
import zennerio.myphotophonedialer.b_fol.ThemeIds;

public class DialpadService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Three cases choose the background. With "isdef" true, it is a built-in image from
     * ThemeIds.navIcons. With it false and a stored photo, it is the decoded photo. With it false
     * and no photo, it is R.drawable.default_bg. Only the photo case returns early, after it
     * applies the theme and pushes the views itself.
     */
    private void refreshWidget() {

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_widget);
        AppPrefs appPrefs = AppPrefs.getInstance(this);

        // These flags come from a separate preferences file named "key", not from AppPrefs.
        // "isdef" defaults to true and "defno" to 0, so with nothing saved the background is
        // navIcons[0].
        SharedPreferences sharedPreferences = getSharedPreferences("key", MODE_PRIVATE);

        boolean isDefault = sharedPreferences.getBoolean("isdef", true);

        int backgroundId;

        if (isDefault) {
            // "defno" has to be a valid index into ThemeIds.navIcons, or this line throws
            // ArrayIndexOutOfBoundsException.
            backgroundId = ThemeIds.navIcons[sharedPreferences.getInt("defno", 0)];
        } else {
            // A null string and an empty string both count as no photo. The stored value is Base64
            // text that BitmapUtils.decodeBase64Bitmap turns into a bitmap.
            if (appPrefs.getDialpadPhoto() != null && !appPrefs.getDialpadPhoto().isEmpty()) {
                remoteViews.setImageViewBitmap(R.id.w_img_keypad_bg, BitmapUtils.decodeBase64Bitmap(appPrefs.getDialpadPhoto()));
                // getTheme() is one index shared by dialKeyIconsAlt, dialKeyIcons and themeColors,
                // so each array needs an entry for every theme value. The twelve keys use the
                // alternate icon set; only the call key uses dialKeyIcons.
                remoteViews.setImageViewResource(R.id.img_0, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
                remoteViews.setImageViewResource(R.id.img_1, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
                remoteViews.setImageViewResource(R.id.img_2, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
                remoteViews.setImageViewResource(R.id.img_3, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
                remoteViews.setImageViewResource(R.id.img_4, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
                remoteViews.setImageViewResource(R.id.img_5, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
                remoteViews.setImageViewResource(R.id.img_6, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
                remoteViews.setImageViewResource(R.id.img_7, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
                remoteViews.setImageViewResource(R.id.img_8, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
                remoteViews.setImageViewResource(R.id.img_9, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
                remoteViews.setImageViewResource(R.id.img_star, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
                remoteViews.setImageViewResource(R.id.img_hash, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
                remoteViews.setImageViewResource(R.id.img_keypad_call, ThemeIds.dialKeyIcons[appPrefs.getTheme()]);

                // getColor resolves the theme's color resource to a color value, which is what
                // setTextColor takes, not a resource ID.
                remoteViews.setTextColor(R.id.txt_0, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
                remoteViews.setTextColor(R.id.txt_1, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
                remoteViews.setTextColor(R.id.txt_2, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
                remoteViews.setTextColor(R.id.txt_3, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
                remoteViews.setTextColor(R.id.txt_4, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
                remoteViews.setTextColor(R.id.txt_5, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
                remoteViews.setTextColor(R.id.txt_6, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
                remoteViews.setTextColor(R.id.txt_7, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
                remoteViews.setTextColor(R.id.txt_8, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
                remoteViews.setTextColor(R.id.txt_9, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
                remoteViews.setTextColor(R.id.txt_star, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
                remoteViews.setTextColor(R.id.txt_hash, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
                // Updating through the provider's ComponentName reaches every placed instance of
                // the widget at once.
                ComponentName componentName = new ComponentName(this, DialpadWidgetProvider.class);
                AppWidgetManager.getInstance(this).updateAppWidget(componentName, remoteViews);
                // keep the photo background instead of overwriting it with a resource below
                return;
            } else
                backgroundId = R.drawable.default_bg;
        }

        // From here the navIcons case and the default_bg case share one path: set the chosen
        // resource, then apply the same icons and colors as the photo branch.
        remoteViews.setImageViewResource(R.id.w_img_keypad_bg, backgroundId);
        remoteViews.setImageViewResource(R.id.img_0, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_1, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_2, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_3, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_4, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_5, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_6, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_7, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_8, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_9, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_star, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_hash, ThemeIds.dialKeyIconsAlt[appPrefs.getTheme()]);
        remoteViews.setImageViewResource(R.id.img_keypad_call, ThemeIds.dialKeyIcons[appPrefs.getTheme()]);

        remoteViews.setTextColor(R.id.txt_0, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_1, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_2, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_3, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_4, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_5, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_6, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_7, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_8, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_9, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_star, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        remoteViews.setTextColor(R.id.txt_hash, getResources().getColor(ThemeIds.themeColors[appPrefs.getTheme()]));
        ComponentName componentName = new ComponentName(this, DialpadWidgetProvider.class);
        AppWidgetManager.getInstance(this).updateAppWidget(componentName, remoteViews);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each alarm start refreshes the widget once and then stops the service. The super result
        // sets the restart behavior.
        refreshWidget();
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returning null means clients cannot bind; the service is only used through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
