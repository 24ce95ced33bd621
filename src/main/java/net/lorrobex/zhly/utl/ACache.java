/*
 * Each get makes a new instance over the same folder and creates it if missing, so all instances
 * share the same files. A key becomes a file name through its hashCode, and values are stored as
 * UTF-8.
 */
package net.lorrobex.zhly.utl;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Strings kept in files under the app's cache folder, one file a key.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // Two keys with equal hash codes share one file, so writing one overwrites the other's
        // value.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        try {
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // nothing is kept
        }
    }

    public String getAsString(String key) {
        File f = file(key);
        try {
            // A missing file and a read error both give null.
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        // True only when a file existed and was deleted.
        return file(key).delete();
    }
}
