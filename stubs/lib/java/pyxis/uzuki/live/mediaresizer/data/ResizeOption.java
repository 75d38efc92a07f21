// Stand-in for MediaResizer 1.1.x (pyxis.uzuki.live.mediaresizer): what to resize, where to write
// it, and the callback that gets (1 on success or -1, output path).
package pyxis.uzuki.live.mediaresizer.data;

import pyxis.uzuki.live.mediaresizer.model.MediaType;
import pyxis.uzuki.live.richutilskt.impl.F2;

public class ResizeOption {
    public MediaType mediaType = MediaType.IMAGE;
    public ImageResizeOption imageResizeOption;
    public String targetPath;
    public String outputPath;
    public F2<Integer, String> callback;

    public static class Builder {
        private final ResizeOption option = new ResizeOption();

        public Builder setMediaType(MediaType mediaType) {
            option.mediaType = mediaType;
            return this;
        }

        public Builder setImageResizeOption(ImageResizeOption imageResizeOption) {
            option.imageResizeOption = imageResizeOption;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            option.targetPath = targetPath;
            return this;
        }

        public Builder setOutputPath(String outputPath) {
            option.outputPath = outputPath;
            return this;
        }

        public Builder setCallback(F2<Integer, String> callback) {
            option.callback = callback;
            return this;
        }

        public ResizeOption build() {
            return option;
        }
    }
}
