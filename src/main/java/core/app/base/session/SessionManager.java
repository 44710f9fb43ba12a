/*
 * Keeps the selected store and the signed-in staff member in the private "session" preferences.
 * Every instance opened on any context reads and writes the same stored values.
 */
package core.app.base.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved choices: the selected store and the signed-in staff member.
 */
public class SessionManager {

    /**
     * All getters return null for a key that was never written.
     */
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void setStoreId(String storeId) {
        // apply saves asynchronously, so a getter on a new instance right after it already sees
        // the new value in memory.
        prefs.edit().putString("store_id", storeId).apply();
    }

    public void setStoreCode(String storeCode) {
        prefs.edit().putString("store_code", storeCode).apply();
    }

    // Null until a store has been chosen.
    public String getSelectedStore() {
        // Reads store_id. setStoreCode's value is held under a separate key.
        return prefs.getString("store_id", null);
    }

    public String getSavedSetting() {
        return prefs.getString("saved_setting", null);
    }

    /**
     * Both values go in one edit, so they are committed together.
     */
    public void setUser(String userId, String userName) {
        prefs.edit().putString("user_id", userId).putString("user_name", userName).apply();
    }

    public String getUserId() {
        return prefs.getString("user_id", null);
    }

    public String getUserName() {
        return prefs.getString("user_name", null);
    }
}
