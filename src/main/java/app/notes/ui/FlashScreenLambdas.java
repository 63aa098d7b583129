/*
 * Holds one shared composable lambda wrapping the back icon slot.
 */
package app.notes.ui;

import composable.ComposableLambda;

public abstract class FlashScreenLambdas {
    public static final ComposableLambda composableLambda = new ComposableLambda(false, 1723994160, NoteActionSlots.backIcon);
}
