/*
 * Tracks the one TextInputModifierNode that is currently attached. It forwards its a() and d()
 * calls to a b1_2 looked up from that node through f_2.i with key x0_2.n: a() calls b() on it, and
 * d() calls a(). TextInputModifierNode sets node on attach, and detachNode clears it, so both
 * calls do nothing while no node is attached.
 */
package app.textinput.platform;

import C0.f_2;

import D0.b1_2;
import D0.x0_2;
import D0.y0_2;

import R0.w_2;

public abstract class InputSessionHolder implements w_2 {
    public TextInputModifierNode node;

    public final void detachNode(TextInputModifierNode textInputModifierNode) {
        // Detaching a node other than the attached one throws and leaves the field unchanged,
        // which exposes unbalanced or crossed attach and detach pairs.
        if (this.node != textInputModifierNode) {
            throw new IllegalStateException(("Expected textInputModifierNode to be " + textInputModifierNode + " but was " + this.node).toString());
        }
        this.node = null;
    }

    @Override
    public final void a() {
        b1_2 focusCallback;
        TextInputModifierNode current = this.node;
        if (current != null && (focusCallback = (b1_2) f_2.i(current, x0_2.n)) != null) {
            ((y0_2) focusCallback).b();
        }
    }

    @Override
    public final void d() {
        b1_2 focusCallback;
        TextInputModifierNode current = this.node;
        if (current != null && (focusCallback = (b1_2) f_2.i(current, x0_2.n)) != null) {
            ((y0_2) focusCallback).a();
        }
    }
}
