/*
 * Sets editor bounds info on the builder, with the rectangle converted by K.F used as both the
 * editor bounds and the handwriting bounds, and returns the builder.
 */
package app.textinput.platform;

import android.view.inputmethod.CursorAnchorInfo;

import j0.d_2;

import k0.K;

public abstract class CursorAnchorEditorBounds {
    public static final CursorAnchorInfo.Builder addEditorBoundsInfo(CursorAnchorInfo.Builder builder, d_2 bounds) {
        return builder.setEditorBoundsInfo(PlatformLayoutFactory.newEditorBoundsInfoBuilder().setEditorBounds(K.F(bounds)).setHandwritingBounds(K.F(bounds)).build());
    }
}
