/*
 * Wraps one integer preference under a fixed key. The constructor only sets the in-memory value,
 * and increment() alone writes it back through the shared editor from Settings, using apply() from
 * Gingerbread on and commit() before.
 */
package mobi.cylerix.instabike.settings;

import android.content.SharedPreferences;
import android.os.Build;

public class SettingInteger {
    private String mKey;
    private int mValue;

    public SettingInteger(String key, int value) {
        this.mKey = key;
        this.mValue = value;
    }

    public String key() {
        return mKey;
    }

    public int value() {
        return mValue;
    }

    public void increment() {
        mValue++;
        storeValue();
    }

    private void storeValue() {
        SharedPreferences.Editor editor = Settings.getSharedPreferencesEditor();
        editor.putInt(mKey, mValue);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
