/*
 * A node that registers with an InputSessionHolder: E0 makes it the holder's node, and F0 detaches
 * it again. E0 must therefore run before F0, and a holder can have only one node attached at a
 * time. y stores each received g0_2 in a state holder that starts out null.
 */
package app.textinput.platform;

import C0.g0_2;

import E.k0_2;

import I.p0_2;

import R.V_2;
import R.e_2;
import R.i0_2;

public final class TextInputModifierNode extends d0.p_2 implements C0.l_2, C0.p_2, C0.m_2 {
    public InputSessionHolder sessionHolder;
    public k0_2 fieldState;
    public p0_2 filter;
    public final i0_2 layoutCoordinates;

    public TextInputModifierNode(InputSessionHolder sessionHolder, k0_2 field, p0_2 viewConfig) {
        this.sessionHolder = sessionHolder;
        this.fieldState = field;
        this.filter = viewConfig;
        // Starts as null and is filled only by the values passed to y.
        this.layoutCoordinates = e_2.I(null, V_2.h);
    }

    @Override
    public final void F0() {
        this.sessionHolder.detachNode(this);
    }

    @Override
    public final void E0() {
        InputSessionHolder inputSessionHolder = this.sessionHolder;
        // Attaching while another node is still attached throws instead of replacing that node.
        if (inputSessionHolder.node != null) {
            throw new IllegalStateException("Expected textInputModifierNode to be null");
        }
        inputSessionHolder.node = this;
    }

    @Override
    public final void y(g0_2 value) {
        this.layoutCoordinates.setValue(value);
    }
}
