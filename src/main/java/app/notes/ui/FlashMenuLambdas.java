/*
 * Holds one composable lambda, created once at class load, wrapping toggleLambdaContent.
 */
package app.notes.ui;

import lambda.ComposableLambda;

public abstract class FlashMenuLambdas {
    public static final ComposableLambda toggleLambda = new ComposableLambda(false, 266266684, SyncContinuation.toggleLambdaContent);
}
