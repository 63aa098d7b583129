/*
 * Draws a full-width row holding three labelled buttons for format, add and multi-select, each
 * wired to its own callback. The row's node starts at p1.a0() and receives the row, the value from
 * p1.m(), the key hash and the padded modifier through R.e_2.R and R0.r_2.r. p1.p(true) follows
 * only the third button, so every button lands between the two calls. The format icon is built
 * from path data once and then read back from M.a_2.A.
 */
package app.notes.ui

class FormatOptionsContent(
    private val formatVisible: Boolean,
    private val padding: Long,
    private val formatItem: () -> Unit,
    private val multiSelect: Boolean,
    private val addItem: () -> Unit,
    private val multiSelectItem: () -> Unit
) : Function2<R.q_2, Int, Unit> {
    override fun invoke(
        p1: R.q_2,
        p2: Int
    ) {
        // When p2 and 3 equals 2 and p1.C() is true, only p1.P() runs and nothing is drawn.
        if ((p2 and 3) == 2 && p1.C()) {
            p1.P();
            return
        } else {
            val fillMaxWidth = androidx.compose.foundation.layout.c_2.f(d0.n_2.a, 1.0F);
            // The same 8 goes to both padding arguments of a_2.l.
            val spacing = 8f;
            val padded = androidx.compose.foundation.layout.a_2.l(fillMaxWidth, spacing, spacing);
            val verticalAlignment = d0.b_2.m;
            val row = v.d0_2.b(v.l_2.e, verticalAlignment, p1, 0x36);
            var compoundKeyHash = p1.P;
            var currentSlotTable = p1.m();
            val then = d0.a_2.d(p1, padded);
            val nodeFactory = C0.j_2.b;
            // layout node of the row
            p1.a0();
            // p1.O chooses between p1.l with the node factory and p1.j0(); the same flag also
            // forces the key-hash write below.
            if (p1.O){
                p1.l(nodeFactory);
            } else{
                p1.j0();
            };
            R.e_2.R(p1, row, C0.j_2.f)
            R.e_2.R(p1, currentSlotTable, C0.j_2.e)
            val setCompositeKeyHash = C0.j_2.g
            // Otherwise the hash is written only when p1.L() differs from compoundKeyHash.
            if (p1.O || p1.L() != compoundKeyHash) {
                R0.r_2.r(compoundKeyHash, p1, compoundKeyHash, setCompositeKeyHash)
            }
            R.e_2.R(p1, then, C0.j_2.d)
            // cached "Rounded.TextFormat" icon, built on first use
            var formatIcon = M.a_2.A;
            if (formatIcon == null) {
                val builder = q0.e_2(
                    "Rounded.TextFormat",
                    24.0F,
                    24.0F,
                    24.0F,
                    24.0F
                );
                val fill = k0.S_2(k0.t_2.b);
                val path = B1.I_2.i(5.0F, 18.0F);
                path.c(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                path.e(12.0F);
                path.c(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                path.j(-0.45F, -1.0F, -1.0F, -1.0F);
                path.f(6.0F, 17.0F);
                path.c(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
                path.a();
                path.h(9.5F, 12.8F);
                path.e(5.0F);
                path.g(0.66F, 1.6F);
                path.c(0.15F, 0.36F, 0.5F, 0.6F, 0.89F, 0.6F);
                path.c(0.69F, 0.0F, 1.15F, -0.71F, 0.88F, -1.34F);
                path.g(-3.88F, -8.97F);
                path.b(12.87F, 4.27F, 12.46F, 4.0F, 12.0F, 4.0F);
                path.c(-0.46F, 0.0F, -0.87F, 0.27F, -1.05F, 0.69F);
                path.g(-3.88F, 8.97F);
                path.c(-0.27F, 0.63F, 0.2F, 1.34F, 0.89F, 1.34F);
                path.c(0.39F, 0.0F, 0.74F, -0.24F, 0.89F, -0.6F);
                path.g(0.65F, -1.6F);
                path.a();
                path.h(12.0F, 5.98F);
                path.f(13.87F, 11.0F);
                path.e(-3.74F);
                path.f(12.0F, 5.98F);
                path.a();
                q0.e_2.a(builder, path.c, 0, fill);
                formatIcon = builder.b();
                M.a_2.A = formatIcon;
            };
            // The third argument is formatVisible, then multiSelect, then a constant false for
            // multi-select; the last integer is 48, 48 and 432.
            showLabel(formatIcon, "格式",formatVisible,padding, formatItem, p1, 48)
            showLabel(M.c_2.b(), "添加",multiSelect,padding, addItem, p1, 48)
            showLabel(M.b_2.o(), "多选", false,padding, multiSelectItem, p1, 432)
            p1.p(true);
        }
    }
}
