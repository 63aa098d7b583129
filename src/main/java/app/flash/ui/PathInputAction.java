/*
 * Callback with two modes chosen by caseId, both reading the shared state and reporting to
 * onResult. Case 0 forwards the state's string unchanged. Any other value reads the text of an
 * R0.C_2 value and may append a slash.
 */
package app.flash.ui;

import java.util.List;

import app.notes.ui.FlashScreensKt;

public final class PathInputAction implements p3.a_2 {
    public final int caseId;
    public final p3.e_2 onResult;
    public final R.b0_2 state;

    public PathInputAction(int caseId, R.b0_2 state, p3.e_2 onResult) {
        this.caseId = caseId;
        this.onResult = onResult;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        c3.p_2 unit = c3.p_2.a;
        p3.e_2 function1 = this.onResult;
        R.b0_2 mutableState = this.state;
        switch (this.caseId) {
            case 0:
                function1.invoke((String) mutableState.getValue());
                break;
            default:
                List list = FlashScreensKt.namedColors;
                String text = x3.k_2.S0(((R0.C_2) mutableState.getValue()).a.a).toString();
                // Appends a trailing "/" unless the text already ends with a separator.
                if (text.length() > 0 && !x3.k_2.n0(text, '/') && !x3.k_2.n0(text, ',')) {
                    String concat = text.concat("/");
                    // For example "docs" becomes "docs/": the state is replaced with that text
                    // plus r3.a_2.C built from its length twice, and onResult receives it. When
                    // the check fails, neither happens.
                    mutableState.setValue(new R0.C_2(4, concat, r3.a_2.C(concat.length(), concat.length())));
                    function1.invoke(concat);
                    break;
                }
                break;
        }
        return unit;
    }
}
