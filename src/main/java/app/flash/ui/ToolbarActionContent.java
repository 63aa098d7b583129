/*
 * Composable lambda whose actionIndex picks one toolbar element to draw. Index 0 draws a filled
 * backdrop shape, indices 1 to 5 each draw one icon with its own content description, and any
 * other index draws the redo icon. Every branch first applies the same check: when the low two
 * bits of changed are 2 and composer.C() returns true, it calls composer.P() and draws nothing.
 * darkTheme chooses between two tint values in each branch. The note, undo and redo vector icons
 * are built on first use and kept in static fields, so later calls and other instances reuse them.
 */
package app.flash.ui;

public final class ToolbarActionContent implements p3.g_2 {
    /**
     * Values 0 to 5 pick dedicated branches, and every other value, negative ones included, falls
     * to the redo branch.
     */
    public final int actionIndex;
    /**
     * Picks the tint in every branch, and for undo and redo it also decides which composer.W call
     * runs before the tint is read.
     */
    public final boolean darkTheme;

    public ToolbarActionContent(int actionIndex, boolean darkTheme) {
        this.actionIndex = actionIndex;
        this.darkTheme = darkTheme;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        d0.n_2 modifier = d0.n_2.a;
        boolean darkTheme = this.darkTheme;
        switch (this.actionIndex) {
            case 0:
                R.q_2 composer = (R.q_2) composerObject;
                if ((((Number) changed).intValue() & 3) == 2 && composer.C()) {
                    composer.P();
                    break;
                } else {
                    // Index 0 takes no icon or content description, only v.q_2.a with a modifier
                    // chain built on d0.n_2.a and a color picked by darkTheme.
                    v.q_2.a(androidx.compose.foundation.a_2.b(g.a_2.r(androidx.compose.foundation.layout.c_2.q(androidx.compose.foundation.layout.a_2.o(modifier, 0.0f, 10, 0.0f, 4, 5), 36, 4), D.e_2.a), darkTheme ? k0.t_2.c(0.2f, k0.t_2.d) : k0.t_2.c(0.12f, k0.t_2.b), k0.K.a), composer, 0);
                    break;
                }
            case 1:
                R.q_2 composer2 = (R.q_2) composerObject;
                if ((((Number) changed).intValue() & 3) == 2 && composer2.C()) {
                    composer2.P();
                    break;
                } else {
                    // Indices 1 and 2 share the icon from M.b_2.e() and differ in content
                    // description, in the size value passed (14 here, 20 there) and in their tint
                    // values.
                    O.M1_2.a(M.b_2.e(), "复制原文", androidx.compose.foundation.layout.c_2.p(modifier, 14), darkTheme ? k0.t_2.c(0.4f, k0.t_2.d) : k0.t_2.c(0.3f, k0.t_2.b), composer2, 432, 0);
                    break;
                }
            case 2:
                R.q_2 composer3 = (R.q_2) composerObject;
                if ((((Number) changed).intValue() & 3) == 2 && composer3.C()) {
                    composer3.P();
                    break;
                } else {
                    O.M1_2.a(M.b_2.e(), "复制", androidx.compose.foundation.layout.c_2.p(modifier, 20), darkTheme ? k0.t_2.c(0.6f, k0.t_2.d) : k0.t_2.c(0.45f, k0.t_2.b), composer3, 432, 0);
                    break;
                }
            case 3:
                R.q_2 composer4 = (R.q_2) composerObject;
                if ((((Number) changed).intValue() & 3) == 2 && composer4.C()) {
                    composer4.P();
                    break;
                } else {
                    // The icon is built once and cached.
                    q0.f_2 noteIcon = M.c_2.o;
                    // M.c_2.o is static, so the path below runs only while it is still null and is
                    // then shared by every instance and call.
                    if (noteIcon == null) {
                        q0.e_2 noteBuilder = new q0.e_2("Rounded.NoteAdd", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int noteFillType = q0.G_2.a;
                        k0.S_2 noteFill = new k0.S_2(k0.t_2.b);
                        // The path commands that follow run in drawing order from this start
                        // point, so changing any value or reordering them changes the outline.
                        R.S0_2 notePath = B1.I_2.i(14.59f, 2.59f);
                        notePath.c(-0.38f, -0.38f, -0.89f, -0.59f, -1.42f, -0.59f);
                        notePath.f(6.0f, 2.0f);
                        notePath.c(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        notePath.l(16.0f);
                        notePath.c(0.0f, 1.1f, 0.89f, 2.0f, 1.99f, 2.0f);
                        notePath.f(18.0f, 22.0f);
                        notePath.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        notePath.f(20.0f, 8.83f);
                        notePath.c(0.0f, -0.53f, -0.21f, -1.04f, -0.59f, -1.41f);
                        notePath.g(-4.82f, -4.83f);
                        notePath.a();
                        notePath.h(15.0f, 16.0f);
                        notePath.e(-2.0f);
                        notePath.l(2.0f);
                        notePath.c(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f);
                        notePath.j(-1.0f, -0.45f, -1.0f, -1.0f);
                        notePath.l(-2.0f);
                        notePath.f(9.0f, 16.0f);
                        notePath.c(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f);
                        notePath.j(0.45f, -1.0f, 1.0f, -1.0f);
                        notePath.e(2.0f);
                        notePath.l(-2.0f);
                        notePath.c(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f);
                        notePath.j(1.0f, 0.45f, 1.0f, 1.0f);
                        notePath.l(2.0f);
                        notePath.e(2.0f);
                        notePath.c(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f);
                        notePath.j(-0.45f, 1.0f, -1.0f, 1.0f);
                        notePath.a();
                        notePath.h(13.0f, 8.0f);
                        notePath.f(13.0f, 3.5f);
                        notePath.f(18.5f, 9.0f);
                        notePath.f(14.0f, 9.0f);
                        notePath.c(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f);
                        notePath.a();
                        // The finished path is added with fill noteFill, and the result of
                        // noteBuilder.b() is both drawn below and stored in M.c_2.o.
                        q0.e_2.a(noteBuilder, notePath.c, 0, noteFill);
                        noteIcon = noteBuilder.b();
                        M.c_2.o = noteIcon;
                    }
                    // Drawn whether the icon was just built or taken from the field, with the same
                    // two tint values as indices 2 and 4.
                    O.M1_2.a(noteIcon, "保存为笔记", androidx.compose.foundation.layout.c_2.p(modifier, 20), darkTheme ? k0.t_2.c(0.6f, k0.t_2.d) : k0.t_2.c(0.45f, k0.t_2.b), composer4, 432, 0);
                    break;
                }
            case 4:
                R.q_2 composer5 = (R.q_2) composerObject;
                if ((((Number) changed).intValue() & 3) == 2 && composer5.C()) {
                    composer5.P();
                    break;
                } else {
                    // Index 4 uses the ready icon from M.b_2.c() instead of building one, with the
                    // same size and tints as indices 2 and 3.
                    O.M1_2.a(M.b_2.c(), "保存为待办", androidx.compose.foundation.layout.c_2.p(modifier, 20), darkTheme ? k0.t_2.c(0.6f, k0.t_2.d) : k0.t_2.c(0.45f, k0.t_2.b), composer5, 432, 0);
                    break;
                }
            case 5:
                R.q_2 composer6 = (R.q_2) composerObject;
                if ((((Number) changed).intValue() & 3) == 2 && composer6.C()) {
                    composer6.P();
                    break;
                } else {
                    q0.f_2 undoIcon = M.c_2.y;
                    // Built lazily like the note icon, but cached in M.c_2.y.
                    if (undoIcon == null) {
                        q0.e_2 undoBuilder = new q0.e_2("Rounded.Undo", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int undoFillType = q0.G_2.a;
                        k0.S_2 undoFill = new k0.S_2(k0.t_2.b);
                        R.S0_2 undoPath = B1.I_2.i(12.5f, 8.0f);
                        undoPath.c(-2.65f, 0.0f, -5.05f, 0.99f, -6.9f, 2.6f);
                        undoPath.f(3.71f, 8.71f);
                        undoPath.b(3.08f, 8.08f, 2.0f, 8.52f, 2.0f, 9.41f);
                        undoPath.k(15.0f);
                        undoPath.c(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f);
                        undoPath.e(5.59f);
                        undoPath.c(0.89f, 0.0f, 1.34f, -1.08f, 0.71f, -1.71f);
                        undoPath.g(-1.91f, -1.91f);
                        undoPath.c(1.39f, -1.16f, 3.16f, -1.88f, 5.12f, -1.88f);
                        undoPath.c(3.16f, 0.0f, 5.89f, 1.84f, 7.19f, 4.5f);
                        undoPath.c(0.27f, 0.56f, 0.91f, 0.84f, 1.5f, 0.64f);
                        undoPath.c(0.71f, -0.23f, 1.07f, -1.04f, 0.75f, -1.72f);
                        undoPath.b(20.23f, 10.42f, 16.65f, 8.0f, 12.5f, 8.0f);
                        undoPath.a();
                        q0.e_2.a(undoBuilder, undoPath.c, 0, undoFill);
                        undoIcon = undoBuilder.b();
                        M.c_2.y = undoIcon;
                    }
                    long undoTint;
                    if (darkTheme) {
                        // Unlike indices 1 to 4, the tint comes from the value returned by
                        // composer.k(O.q0_2.a): its field q in the dark theme, or k0.t_2.c(0.3f,
                        // ...) of its field s otherwise. Each side calls composer.W with its own
                        // key, and composer.p(false) follows whichever side ran.
                        composer6.W(1928495287);
                        undoTint = ((O.o0_2) composer6.k(O.q0_2.a)).q;
                    } else {
                        composer6.W(1928497152);
                        undoTint = k0.t_2.c(0.3f, ((O.o0_2) composer6.k(O.q0_2.a)).s);
                    }
                    composer6.p(false);
                    O.M1_2.a(undoIcon, "撤销", androidx.compose.foundation.layout.c_2.p(modifier, 20), undoTint, composer6, 432, 0);
                    break;
                }
            default:
                R.q_2 composer7 = (R.q_2) composerObject;
                if ((((Number) changed).intValue() & 3) == 2 && composer7.C()) {
                    composer7.P();
                    break;
                } else {
                    q0.f_2 redoIcon = M.a_2.u;
                    // Every actionIndex outside 0 to 5 reaches here, and the icon is cached in
                    // M.a_2.u, a different holder from the note and undo icons.
                    if (redoIcon == null) {
                        q0.e_2 redoBuilder = new q0.e_2("Rounded.Redo", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int redoFillType = q0.G_2.a;
                        k0.S_2 redoFill = new k0.S_2(k0.t_2.b);
                        R.S0_2 redoPath = B1.I_2.i(18.4f, 10.6f);
                        redoPath.b(16.55f, 8.99f, 14.15f, 8.0f, 11.5f, 8.0f);
                        redoPath.c(-4.16f, 0.0f, -7.74f, 2.42f, -9.44f, 5.93f);
                        redoPath.c(-0.32f, 0.67f, 0.04f, 1.47f, 0.75f, 1.71f);
                        redoPath.c(0.59f, 0.2f, 1.23f, -0.08f, 1.5f, -0.64f);
                        redoPath.c(1.3f, -2.66f, 4.03f, -4.5f, 7.19f, -4.5f);
                        redoPath.c(1.95f, 0.0f, 3.73f, 0.72f, 5.12f, 1.88f);
                        redoPath.g(-1.91f, 1.91f);
                        redoPath.c(-0.63f, 0.63f, -0.19f, 1.71f, 0.7f, 1.71f);
                        redoPath.d(21.0f);
                        redoPath.c(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f);
                        redoPath.k(9.41f);
                        redoPath.c(0.0f, -0.89f, -1.08f, -1.34f, -1.71f, -0.71f);
                        redoPath.g(-1.89f, 1.9f);
                        redoPath.a();
                        q0.e_2.a(redoBuilder, redoPath.c, 0, redoFill);
                        redoIcon = redoBuilder.b();
                        M.a_2.u = redoIcon;
                    }
                    long redoTint;
                    if (darkTheme) {
                        // The tint is chosen the same way as for undo, with its own pair of
                        // composer.W keys.
                        composer7.W(1928503223);
                        redoTint = ((O.o0_2) composer7.k(O.q0_2.a)).q;
                    } else {
                        composer7.W(1928505088);
                        redoTint = k0.t_2.c(0.3f, ((O.o0_2) composer7.k(O.q0_2.a)).s);
                    }
                    composer7.p(false);
                    O.M1_2.a(redoIcon, "重做", androidx.compose.foundation.layout.c_2.p(modifier, 20), redoTint, composer7, 432, 0);
                    break;
                }
        }
        return c3.p_2.a;
    }
}
