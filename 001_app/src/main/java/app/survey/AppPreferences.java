/*
 * Holds the application settings in a static Properties table, falls back to a defaults map on
 * lookup, and mirrors values into a per-user java.util.prefs node. init must run first: it stores
 * both tables, builds the node path from the app name and copies every key already in that node
 * into the properties. getProperty and the setters call checkInitialized, which throws
 * IllegalStateException until init has run. The setters change the properties and, when sync is
 * true, call save, which copies the properties back to the node unless readOnly is set or no node
 * was opened.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.HashMap;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

public class AppPreferences {

    private final static Logger logger = Logger.getLogger(AppPreferences.class);

    private static Preferences userPrefs;

    private static Properties properties;

    private static HashMap defaults;

    private static boolean initialized = false;

    private static boolean readOnly = false;

    private static String appName;

    /**
     * If appName is null, no node is opened, so userPrefs stays null and save returns without
     * writing. For example "survey/test" is cut to "survey", which gives the node path
     * "de/talvano/survey". A BackingStoreException while reading the keys ends the process with
     * status 1.
     */
    public static void init(Properties props, HashMap defaultProperties,
            String appName, boolean readOnly) {
        properties = props;
        defaults = defaultProperties;
        initialized = true;
        AppPreferences.readOnly = readOnly;
        if (appName != null) {
            AppPreferences.appName = appName;
            if (appName.contains("/")) {
                AppPreferences.appName = AppPreferences.appName.substring(0,
                        appName.indexOf("/"));
            }
            userPrefs = Preferences.userRoot().node("de/talvano/" + AppPreferences.appName);
            try {
                String[] keys = userPrefs.keys();
                for (String key : keys) {
                    // Values stored for the user overwrite any supplied property with the same
                    // key.
                    properties.put(key, userPrefs.get(key, null));
                }
            } catch (BackingStoreException e) {
                logger.error("Could not load user preferences, exiting.", e);
                System.exit(1);
            }
        }
    }

    /**
     * Writes one key straight to the node and syncs it. This bypasses the properties table,
     * checkInitialized and readOnly. The node path is rebuilt from appName, so if no name was ever
     * set the path ends in "null".
     */
    public static void storePreference(String key, String value) {
        Preferences node = Preferences.userRoot().node("de/talvano/" + appName);
        node.put(key, value);
        try {
            node.sync();
        } catch (BackingStoreException e) {
            ListenerRegistry.notifyError(Messages.getMessage(
                    "main.er.could.not.save.prefs", new Object[] {}), e, true);
        }
    }

    /**
     * A property found in the table wins over the default. The default is used only when the
     * property is missing, and the result is null when neither holds the name. Defaults are cast
     * to String.
     */
    public static String getProperty(String name) {
        checkInitialized();
        String value = properties.getProperty(name);
        if (value == null) {
            if (defaults.containsKey(name)) {
                return (String) defaults.get(name);
            }
        }

        return value;
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException(
                    "Die Anwendung wurde nicht initialisiert. "
                            + "Der Aufruf kann nicht fortgeführt werden.");
        }
    }

    public static void setProperty(String name, String property) {
        setProperty(name, property, true);
    }

    /**
     * A null value removes the key from the properties. save only puts the keys that remain, so
     * the node keeps whatever it last held for a removed key.
     */
    public static void setProperty(String name, String property, boolean sync) {
        checkInitialized();
        if (property != null) {
            // An overlong key is only logged here and is still stored in the properties; save
            // later skips it.
            if (name.length() > Preferences.MAX_KEY_LENGTH) {
                logger.error("Key too long for usage as preferences key:"
                        + name);
            }
            properties.setProperty(name, property);
        } else {
            properties.remove(name);
        }
        if (sync) {
            save();
        }
    }

    public static void setBoolean(String name, boolean value) {
        setProperty(name, Boolean.toString(value), true);
    }

    public static void setBoolean(String name, boolean value, boolean flush) {
        setProperty(name, Boolean.toString(value), flush);
    }

    public static void setInt(String name, int value) {
        setProperty(name, Integer.toString(value), true);
    }

    public static void setInt(String name, int value, boolean flush) {
        setProperty(name, Integer.toString(value), flush);
    }

    public static void save() {
        checkInitialized();
        if (readOnly) {
            logger.debug("Not saving properties as readonly is set.");
            return;
        }
        if (userPrefs == null) {
            logger.debug("Not saving properties as preferences node ist null.");
            return;
        }
        try {
            for (Object keyObj : properties.keySet()) {
                Object value = properties.get(keyObj);
                if (value == null) continue;
                String key = keyObj.toString();
                // A key longer than MAX_KEY_LENGTH is truncated. Because the truncated key then
                // differs from the original, the entry is logged and skipped rather than stored
                // under a shortened name.
                key = Stuff.truncate(key, Preferences.MAX_KEY_LENGTH);
                if (!key.equals(keyObj)) {
                    logger.error("Key too long for preferences:" + keyObj);
                    continue;
                }
                userPrefs.put(key, value.toString());
            }
            // sync runs once after all puts. A failure is reported through ListenerRegistry
            // instead of ending the process as init does.
            userPrefs.sync();
        } catch (BackingStoreException e) {
            ListenerRegistry.notifyError(Messages.getMessage(
                    "main.er.could.not.save.prefs", new Object[] {}), e, true);
        }
    }
}
