// Stand-in for MediaResizer 1.1.x (pyxis.uzuki.live.mediaresizer): whether the output is handed to
// the media scanner (FALSE: it is not).
package pyxis.uzuki.live.mediaresizer.model;

public enum ScanRequest {
    FALSE
}
