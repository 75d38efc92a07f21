// Stand-in for glide-bitmap-pool's GlideBitmapPool: a small pool (6 MB, the library's default) of
// mutable bitmaps that are handed out again for the same size and config.
package com.glidebitmappool;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GlideBitmapPool {
    private static final long MAX_SIZE = 6 * 1024 * 1024;
    private static final List<Bitmap> pool = new ArrayList<>();
    private static long size;

    private GlideBitmapPool() {
    }

    public static synchronized Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        for (Iterator<Bitmap> it = pool.iterator(); it.hasNext(); ) {
            Bitmap bitmap = it.next();
            if (bitmap.getWidth() == width && bitmap.getHeight() == height && bitmap.getConfig() == config) {
                it.remove();
                size -= bitmap.getAllocationByteCount();
                bitmap.eraseColor(Color.TRANSPARENT);
                return bitmap;
            }
        }
        return Bitmap.createBitmap(width, height, config);
    }

    public static synchronized void putBitmap(Bitmap bitmap) {
        if (bitmap.isRecycled() || pool.contains(bitmap)) {
            return;
        }
        long bytes = bitmap.getAllocationByteCount();
        // A bitmap that would push the pool past 6 MB is recycled here, unlike Glide's LRU pool,
        // which keeps it and evicts its least recently used bitmaps to make room.
        if (bitmap.isMutable() && size + bytes <= MAX_SIZE) {
            pool.add(bitmap);
            size += bytes;
        } else {
            bitmap.recycle();
        }
    }

    public static synchronized void clearMemory() {
        for (Bitmap bitmap : pool) {
            bitmap.recycle();
        }
        pool.clear();
        size = 0;
    }
}
