/*
 * Thin file helpers that delete app files by path or name and read bytes and bitmaps. Writes go
 * through the library FileHelper. checkTemp empties the temporary photo folder.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

public class FileHelper {

    /**
     * An absolute path deletes that file; a bare name deletes it from the app's files folder,
     * where PathUtil keeps the user's images. Null or empty does nothing.
     */
    public static void deleteFile(Context context, String pathOrName) {
        if (pathOrName == null || pathOrName.isEmpty()) {
            return;
        }
        File file = new File(pathOrName);
        // A relative name resolves under getFilesDir(), so "foto.jpg" becomes foto.jpg in that
        // folder.
        if (!file.isAbsolute()) {
            file = new File(context.getFilesDir(), pathOrName);
        }
        // The delete result is ignored, so a missing file passes silently.
        file.delete();
    }

    /** Null when the file is missing. */
    public static byte[] getByte(File file) {
        return br.com.branovia.utils.files.FileHelper.getByte(file);
    }

    /** Null when the path is null or the file is missing. */
    public static byte[] getByte(Context context, String path) {
        return path == null ? null : getByte(new File(path));
    }

    public static Bitmap getFile(String path) {
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /** Inspection files: writes to the absolute path, creating its folders. */
    public static void savePrivate(Context context, String path, byte[] data) throws IOException {
        // Writes exactly as savePublic does.
        savePublic(path, data);
    }

    public static void savePublic(String path, byte[] data) throws IOException {
        br.com.branovia.utils.files.FileHelper.savePublic(path, data);
    }

    /** Empties the temporary photo folder; never throws. */
    public static void checkTemp(Context context) {
        try {
            // listFiles returns null when the folder is missing, which the check below covers.
            File[] files = new File(GetPath.getBranoViaPath() + "temp/").listFiles();
            if (files != null) {
                for (File f : files) {
                    // Only direct entries are removed; File.delete fails on a subfolder that is
                    // not empty, so it stays.
                    f.delete();
                }
            }
        } catch (Exception e) {
            // Any error is printed and swallowed.
            e.printStackTrace();
        }
    }
}
