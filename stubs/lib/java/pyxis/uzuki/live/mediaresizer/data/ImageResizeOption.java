// Stand-in for MediaResizer 1.1.x (pyxis.uzuki.live.mediaresizer): the options of an image resize.
package pyxis.uzuki.live.mediaresizer.data;

import android.graphics.Bitmap;

import pyxis.uzuki.live.mediaresizer.model.ImageMode;
import pyxis.uzuki.live.mediaresizer.model.ScanRequest;

public class ImageResizeOption {
    public ImageMode imageProcessMode = ImageMode.ResizeAndCompress;
    public int width;
    public int height;
    public int compressQuality = 100;
    public boolean bitmapFilter;
    public ScanRequest scanRequest = ScanRequest.FALSE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public static class Builder {
        private final ImageResizeOption option = new ImageResizeOption();

        public Builder setImageProcessMode(ImageMode mode) {
            option.imageProcessMode = mode;
            return this;
        }

        public Builder setImageResolution(int width, int height) {
            option.width = width;
            option.height = height;
            return this;
        }

        public Builder setCompressQuality(int quality) {
            option.compressQuality = quality;
            return this;
        }

        public Builder setBitmapFilter(boolean filter) {
            option.bitmapFilter = filter;
            return this;
        }

        public Builder setScanRequest(ScanRequest scanRequest) {
            option.scanRequest = scanRequest;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            option.compressFormat = format;
            return this;
        }

        public ImageResizeOption build() {
            return option;
        }
    }
}
