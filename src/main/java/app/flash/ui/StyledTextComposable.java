/*
 * Composable lambda that draws label through l4.b, taking the style from composer.k(S4.a) and
 * choosing between two color values by selected. It uses the same check as its siblings: low two
 * bits of changed equal 2 with composer.C() true call composer.P() instead of drawing.
 */
package app.flash.ui;

import O.R4;
import O.S4;
import O.l4;

public final class StyledTextComposable implements p3.g_2 {
    public final boolean selected;
    public final String label;

    public StyledTextComposable(String label, boolean selected) {
        this.selected = selected;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        R.q_2 composer = (R.q_2) composerObject;
        if ((((Number) changed).intValue() & 3) == 2 && composer.C()) {
            composer.P();
        } else {
            l4.b(this.label, null, this.selected ? k0.t_2.c(0.5f, k0.t_2.d) : k0.t_2.c(0.4f, k0.t_2.b), 0L, null, null, null, 0L, null, null, R1.u_2.C(18), 0, false, 0, 0, null, ((R4) composer.k(S4.a)).l, composer, 0, 6, 64506);
        }
        return c3.p_2.a;
    }
}
