/*
 * File helpers that empty the directory above the cache directory, using a depth-first recursive
 * delete.
 */
package app.util;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    public static final Boolean ENABLED = false;

    // Deletes everything in the app's data directory except "lib".
    public static void clearAppCache(Context context) {
        final File cacheFile = context.getCacheDir();
        final File appDataFile = new File(cacheFile.getParent());
        if (appDataFile.exists()) {
            for (String name : appDataFile.list()) {
                if (!name.equals("lib")) {
                    deleteRecursive(new File(appDataFile, name));
                }
            }
        }
    }

    /**
     * Children are deleted before their directory, since File.delete fails on a non-empty
     * directory. It stops at the first child that cannot be deleted and returns false, leaving the
     * rest in place.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            final String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursive(new File(fileOrDirectory, children[i]))) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }
}
