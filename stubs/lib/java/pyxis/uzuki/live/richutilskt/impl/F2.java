// Stand-in for RichUtilsKt's F2 (pyxis.uzuki.live.richutilskt.impl), the two-argument callback
// that MediaResizer takes.
package pyxis.uzuki.live.richutilskt.impl;

public interface F2<A, B> {
    void invoke(A a, B b);
}
