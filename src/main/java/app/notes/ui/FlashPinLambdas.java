/*
 * Holds one composable lambda, created once at class load, wrapping defaultBackButton.
 */
package app.notes.ui;

import lambda.ComposableLambda;

public abstract class FlashPinLambdas {
    public static final ComposableLambda pinLambda = new ComposableLambda(false, 578814362, NoteActionSlots.defaultBackButton);
}
