// Stand-in for MediaResizer 1.1.x (pyxis.uzuki.live.mediaresizer): how an image is processed.
package pyxis.uzuki.live.mediaresizer.model;

public enum ImageMode {
    ResizeAndCompress
}
