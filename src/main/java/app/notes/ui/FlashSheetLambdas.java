/*
 * Holds thirteen composable lambdas, each created once when the class loads and returned as the
 * same instance to every reader. Nine wrap NoteActionSlots content and four wrap
 * ButtonLabelContent entries. Field names do not always match the wrapped content, so go by the
 * reference on each line.
 */
package app.notes.ui;

import lambda.ComposableLambda;

public abstract class FlashSheetLambdas {

    /**
     * Static final fields initialize in declaration order, so titleLambda is built first and
     * overlayLambda last, and the first read of any field builds all of them.
     */
    public static final ComposableLambda titleLambda =
            new ComposableLambda(false, -180322577, NoteActionSlots.closeLabel);

    public static final ComposableLambda subtitleLambda =
            new ComposableLambda(false, 391114984, NoteActionSlots.reminderButton);

    public static final ComposableLambda iconLambda =
            new ComposableLambda(false, -1561723254, NoteActionSlots.editButton);

    public static final ComposableLambda badgeLambda =
            new ComposableLambda(false, -1986476887, NoteActionSlots.deleteButton);

    /**
     * dividerLambda, menuLambda, tooltipLambda and overlayLambda are the four fields backed by
     * ButtonLabelContent.
     */
    public static final ComposableLambda dividerLambda =
            new ComposableLambda(false, -1091976094, ButtonLabelContent.DELETE);

    public static final ComposableLambda menuLambda =
            new ComposableLambda(false, -5016544, ButtonLabelContent.CANCEL_ALT2);

    public static final ComposableLambda chipLambda =
            new ComposableLambda(false, -286085381, NoteActionSlots.deleteNoteTitle);

    public static final ComposableLambda emptyLambda =
            new ComposableLambda(false, -1890089254, NoteActionSlots.deleteConfirmText);

    public static final ComposableLambda headerLambda =
            new ComposableLambda(false, 834618843, NoteActionSlots.inputBackground);

    public static final ComposableLambda footerLambda =
            new ComposableLambda(false, 299362263, NoteActionSlots.importantLabel);

    public static final ComposableLambda buttonLambda =
            new ComposableLambda(false, 825043904, NoteActionSlots.urgentLabel);

    public static final ComposableLambda tooltipLambda =
            new ComposableLambda(false, -1923753897, ButtonLabelContent.OUTLINED_CANCEL_ALT);

    public static final ComposableLambda overlayLambda =
            new ComposableLambda(false, -1872129639, ButtonLabelContent.CREATE_BUTTON_ALT);
}
