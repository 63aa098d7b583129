/*
 * Holds a fixed set of composable lambdas, created once when the class is first loaded and shared
 * by every caller. Each entry wraps a content body from NoteActionSlots or ButtonLabelContent in a
 * ComposableLambda, with false as its first argument and its own integer key. Screens can pass the
 * same instance on each composition instead of building a new one.
 */
package app.notes.ui;

import composable.ComposableLambda;

/**
 * Abstract and made only of static fields, so it cannot be instantiated directly and serves as a
 * holder.
 */
public abstract class FlashLambdaHolder {
    /**
     * Entries 1 to 11, 16, 17 and 20 wrap NoteActionSlots bodies; entries 12 to 15, 18 and 19 wrap
     * ButtonLabelContent constants.
     */
    public static final ComposableLambda flashLambda1 = new ComposableLambda(false, -4178528, NoteActionSlots.closeButton);
    public static final ComposableLambda flashLambda2 = new ComposableLambda(false, -281693655, NoteActionSlots.aiButton);
    public static final ComposableLambda flashLambda3 = new ComposableLambda(false, -1236806880, NoteActionSlots.searchButton);
    public static final ComposableLambda flashLambda4 = new ComposableLambda(false, 1819381473, NoteActionSlots.closeSearchButton);
    public static final ComposableLambda flashLambda5 = new ComposableLambda(false, -188999208, NoteActionSlots.sendButton);
    public static final ComposableLambda flashLambda6 = new ComposableLambda(false, -683911427, NoteActionSlots.closeMenuButton);
    public static final ComposableLambda flashLambda7 = new ComposableLambda(false, -1945410664, NoteActionSlots.cancelButton);
    public static final ComposableLambda flashLambda8 = new ComposableLambda(false, -1488859889, NoteActionSlots.selectAllButton);
    public static final ComposableLambda flashLambda9 = new ComposableLambda(false, 1964050235, NoteActionSlots.inputFieldBackground);
    public static final ComposableLambda flashLambda10 = new ComposableLambda(false, -187050441, NoteActionSlots.importantChip);
    public static final ComposableLambda flashLambda11 = new ComposableLambda(false, -20546336, NoteActionSlots.urgentChip);
    public static final ComposableLambda flashLambda12 = new ComposableLambda(false, -1615452489, ButtonLabelContent.OUTLINED_CANCEL);
    public static final ComposableLambda flashLambda13 = new ComposableLambda(false, -2057930375, ButtonLabelContent.CREATE_BUTTON);
    public static final ComposableLambda flashLambda14 = new ComposableLambda(false, 1113302908, ButtonLabelContent.TAKE_PHOTO);
    public static final ComposableLambda flashLambda15 = new ComposableLambda(false, -662772166, ButtonLabelContent.ALBUM);
    public static final ComposableLambda flashLambda16 = new ComposableLambda(false, 606848661, NoteActionSlots.addImageButton);
    public static final ComposableLambda flashLambda17 = new ComposableLambda(false, -281188876, NoteActionSlots.imageSourceLabel);
    /**
     * Recording controls: the stop and cancel labels here, and the recording status slot in entry
     * 20.
     */
    public static final ComposableLambda flashLambda18 = new ComposableLambda(false, -1926882371, ButtonLabelContent.STOP_RECORDING);
    public static final ComposableLambda flashLambda19 = new ComposableLambda(false, 592009851, ButtonLabelContent.CANCEL);
    public static final ComposableLambda flashLambda20 = new ComposableLambda(false, 1861630678, NoteActionSlots.recordingStatus);
}
