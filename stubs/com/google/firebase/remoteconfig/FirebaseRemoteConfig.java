/*
 * Stand-in for Firebase Remote Config, which no registry here serves. Only the members that the
 * app calls. Its "server" is a local properties file named by the system property
 * remoteconfig.file: fetch reads it (none named: nothing is fetched and the defaults stand;
 * unreadable: the task fails), and activateFetched makes what was fetched current.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();
    private Properties fetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.putAll(values);
    }

    // The cache expiry is not kept: every fetch reads the file again.
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String file = System.getProperty("remoteconfig.file");
        if (file == null) {
            return Tasks.forResult(null);
        }
        try (InputStream in = new FileInputStream(file)) {
            Properties values = new Properties();
            values.load(in);
            fetched = values;
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        for (String key : fetched.stringPropertyNames()) {
            active.put(key, fetched.getProperty(key));
        }
        fetched = null;
        return true;
    }

    public double getDouble(String key) {
        Object value = value(key);
        return value == null ? 0 : Double.parseDouble(value.toString());
    }

    public String getString(String key) {
        Object value = value(key);
        return value == null ? "" : value.toString();
    }

    private Object value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }
}
