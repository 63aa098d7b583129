package app.theme.tokens;

import L0.M_2;

import O.R4;

import Q0.k_2;

import R1.u_2;

public abstract class TypographyTokens {
    /**
     * Twelve styles, passed to R4 by position, so their order matters.
     */
    public static final R4 typography;

    static {
        // In every style the second u_2.C value exceeds the first, as 34 and 40 here or 10 and 14
        // last.
        M_2 fontSize = new M_2(0L, u_2.C(34), k_2.i, null, null, u_2.B(-0.5d), 0, u_2.C(40), 16646009);
        k_2 fontWeight = k_2.h;
        M_2 fontSize2 = new M_2(0L, u_2.C(28), fontWeight, null, null, u_2.B(-0.3d), 0, u_2.C(34), 16646009);
        // Passes 0L where the others pass a u_2 value, and a last argument of 16646137 instead of
        // 16646009.
        M_2 fontSize3 = new M_2(0L, u_2.C(22), fontWeight, null, null, 0L, 0, u_2.C(28), 16646137);
        M_2 fontSize4 = new M_2(0L, u_2.C(18), fontWeight, null, null, u_2.C(0), 0, u_2.C(24), 16646009);
        k_2 fontWeight2 = k_2.g;
        M_2 fontSize5 = new M_2(0L, u_2.C(15), fontWeight2, null, null, u_2.B(0.1d), 0, u_2.C(21), 16646009);
        M_2 fontSize6 = new M_2(0L, u_2.C(13), fontWeight2, null, null, u_2.B(0.1d), 0, u_2.C(18), 16646009);
        k_2 fontWeight3 = k_2.f;
        M_2 fontSize7 = new M_2(0L, u_2.C(15), fontWeight3, null, null, u_2.B(0.15d), 0, u_2.C(22), 16646009);
        M_2 fontSize8 = new M_2(0L, u_2.C(13), fontWeight3, null, null, u_2.B(0.1d), 0, u_2.C(19), 16646009);
        M_2 fontSize9 = new M_2(0L, u_2.C(11), fontWeight3, null, null, u_2.B(0.2d), 0, u_2.C(16), 16646009);
        M_2 fontSize10 = new M_2(0L, u_2.C(13), fontWeight2, null, null, u_2.B(0.3d), 0, u_2.C(18), 16646009);
        M_2 fontSize11 = new M_2(0L, u_2.C(11), fontWeight2, null, null, u_2.B(0.5d), 0, u_2.C(16), 16646009);
        M_2 fontSize12 = new M_2(0L, u_2.C(10), fontWeight2, null, null, u_2.B(0.5d), 0, u_2.C(14), 16646009);
        typography = new R4(fontSize, fontSize2, fontSize3, fontSize4, fontSize5, fontSize6, fontSize7, fontSize8, fontSize9, fontSize10, fontSize11, fontSize12, 38);
    }
}
