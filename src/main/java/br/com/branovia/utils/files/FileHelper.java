package br.com.branovia.utils.files;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

    public static void criarPasta(String path) {
        new File(path).mkdirs();
    }

    /** The file's bytes, or null when it is missing or unreadable. */
    public static byte[] getByte(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes data to path, creating its folders; null data writes nothing. */
    public static void savePublic(String path, byte[] data) throws IOException {
        if (data == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
