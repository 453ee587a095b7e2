/*
 * Keeps five user settings (contact permission flag, dialpad photo string, sound switch, theme
 * number and search text) in the app's default SharedPreferences. One shared instance is handed
 * out by getInstance, and every setter writes straight through to storage.
 */
package zennerio.myphotophonedialer.b_fol;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {
    private String contactPermissionKey = "contact_permission";
    private String dialpadPhotoKey="dialpad_photo";
    private String soundKey="is_sound";
    private String themeKey="theme";
    private String searchKey="search";

    public void setTheme(int theme) {
        // commit() writes to disk synchronously and blocks until the write finishes, so the stored
        // value is in place when this returns.
        prefs.edit().putInt(themeKey, theme).commit();
    }

    public void setSearch(String search) {
        prefs.edit().putString(searchKey, search).commit();
    }

    public int getTheme() {
        // Returns 2 when no theme has been stored yet.
        return prefs.getInt(themeKey, 2);

    }
    public String getSearch() {
        return prefs.getString(searchKey, "");
    }
    private SharedPreferences prefs;
    private static AppPrefs instance;
    private AppPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setContactPermission(boolean permit){
        prefs.edit().putBoolean(contactPermissionKey,permit).commit();
    }
    /**
     * Only the context from the first call is used to open the preferences; later calls get the
     * same object and their context is ignored.
     */
    public static AppPrefs getInstance(Context context) {
        if(instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public boolean getContactPermission(){
        return prefs.getBoolean(contactPermissionKey,false);
    }

    public void setDialpadPhoto(String photo){
        prefs.edit().putString(dialpadPhotoKey,photo).commit();
    }
    public void setSound(boolean sound){
        prefs.edit().putBoolean(soundKey,sound).commit();
    }
    public boolean isSound(){
        // Sound counts as on until it is explicitly stored as false.
        return prefs.getBoolean(soundKey, true);
    }

    public String getDialpadPhoto(){
        return prefs.getString(dialpadPhotoKey,"");
    }
}
