// Stand-in for the engine's preferences: one java.util.Properties file per name in the local folder.
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Preferences {
    public final File file;
    public final Properties values = new Properties();

    public Preferences(File file) {
        this.file = file;
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    values.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                System.err.println("Cannot read preferences " + file + ": " + e);
            }
        }
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public int getInteger(String key) {
        return getInteger(key, 0);
    }

    public int getInteger(String key, int defValue) {
        try {
            return Integer.parseInt(values.getProperty(key));
        } catch (Exception e) {
            return defValue;
        }
    }

    public Preferences putInteger(String key, int value) {
        values.setProperty(key, Integer.toString(value));
        return this;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        String v = values.getProperty(key);
        return v == null ? defValue : Boolean.parseBoolean(v);
    }

    public Preferences putBoolean(String key, boolean value) {
        values.setProperty(key, Boolean.toString(value));
        return this;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return values.getProperty(key, defValue);
    }

    public Preferences putString(String key, String value) {
        values.setProperty(key, value);
        return this;
    }

    public void clear() {
        values.clear();
    }

    public synchronized void flush() {
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                values.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot write preferences " + file, e);
        }
    }
}
