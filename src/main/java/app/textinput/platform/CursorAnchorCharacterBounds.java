/*
 * Maps the rectangle's b and d fields to two indices through layout.b.c. It then passes each index
 * in that inclusive range, with four bounds values taken from layout and layout.b, to n0_2.n on
 * the builder, and returns the same builder.
 */
package app.textinput.platform;

import D0.n0_2;

import L0.I_2;
import L0.o_2;

import android.view.inputmethod.CursorAnchorInfo;

import j0.d_2;

public abstract class CursorAnchorCharacterBounds {
    public static final CursorAnchorInfo.Builder addCharacterBounds(CursorAnchorInfo.Builder builder, I_2 layout, d_2 composeRect) {
        // When h() reports true, nothing is added and the builder comes back unchanged.
        if (!composeRect.h()) {
            int i = layout.b.c(composeRect.b);
            o_2 lineBoundsProvider = layout.b;
            int last = lineBoundsProvider.c(composeRect.d);
            // Both ends are included: indices 2 and 4 add entries for 2, 3 and 4, and a start past
            // the end adds none.
            if (i <= last) {
                while (true) {
                    n0_2.n(builder, layout.g(i), lineBoundsProvider.d(i), layout.h(i), lineBoundsProvider.b(i));
                    // Breaking on equality before incrementing keeps i from overflowing when last
                    // is Integer.MAX_VALUE.
                    if (i == last) {
                        break;
                    }
                    i++;
                }
            }
        }
        return builder;
    }
}
