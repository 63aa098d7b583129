/*
 * Holds seven shared composable lambdas, created once at class load, that wrap NoteActionSlots and
 * ButtonLabelContent bodies for reuse across compositions.
 */
package app.notes.ui;

import composable.ComposableLambda;

public abstract class FlashListLambdaHolder {
    /**
     * Used by AudioRecorderContent as the content of its button.
     */
    public static final ComposableLambda listLambda1 = new ComposableLambda(false, 2018883615, ButtonLabelContent.STOP_RECORDING_COLORED);
    public static final ComposableLambda listLambda2 = new ComposableLambda(false, -959317923, ButtonLabelContent.CANCEL_ALT);
    public static final ComposableLambda listLambda3 = new ComposableLambda(false, 1026473080, NoteActionSlots.recordingIndicator);
    public static final ComposableLambda listLambda4 = new ComposableLambda(false, -1439649652, NoteActionSlots.topBackButton);
    public static final ComposableLambda listLambda5 = new ComposableLambda(false, 2046375975, NoteActionSlots.topAiButton);
    public static final ComposableLambda listLambda6 = new ComposableLambda(false, 1881471621, NoteActionSlots.moreButton);
    public static final ComposableLambda listLambda7 = new ComposableLambda(false, 248913118, NoteActionSlots.dividerLine);
}
