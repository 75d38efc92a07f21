// Stand-in for MediaResizer 1.1.x (pyxis.uzuki.live.mediaresizer): scales the target image to fit
// the requested resolution, compresses it to the output path on a background thread, and calls
// back on the main thread with (1, output path) or (-1, output path).
package pyxis.uzuki.live.mediaresizer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pyxis.uzuki.live.mediaresizer.data.ImageResizeOption;
import pyxis.uzuki.live.mediaresizer.data.ResizeOption;

public final class MediaResizer {

    private MediaResizer() {
    }

    public static void process(ResizeOption option) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int result = resizeImage(option) ? 1 : -1;
            if (option.callback != null) {
                main.post(() -> option.callback.invoke(result, option.outputPath));
            }
        }).start();
    }

    private static boolean resizeImage(ResizeOption option) {
        ImageResizeOption image = option.imageResizeOption;
        Bitmap source = BitmapFactory.decodeFile(option.targetPath);
        if (source == null || image == null) {
            return false;
        }
        Bitmap bitmap = source;
        if (image.width > 0 && image.height > 0) {
            float scale = Math.min((float) image.width / source.getWidth(), (float) image.height / source.getHeight());
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                        Math.max(1, Math.round(source.getHeight() * scale)), image.bitmapFilter);
            }
        }
        try (OutputStream out = new FileOutputStream(option.outputPath)) {
            return bitmap.compress(image.compressFormat, image.compressQuality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (bitmap != source) {
                bitmap.recycle();
            }
            source.recycle();
        }
    }
}
