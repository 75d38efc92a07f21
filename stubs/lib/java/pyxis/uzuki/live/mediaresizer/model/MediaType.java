// Stand-in for MediaResizer 1.1.x (pyxis.uzuki.live.mediaresizer): the kind of media to process.
package pyxis.uzuki.live.mediaresizer.model;

public enum MediaType {
    IMAGE
}
