/*
 * Holds one composable lambda, created once at class load, wrapping favoriteLambdaContent.
 */
package app.notes.ui;

import lambda.ComposableLambda;

public abstract class FlashChipLambdas {
    public static final ComposableLambda favoriteLambda = new ComposableLambda(false, 772911982, SyncContinuation.favoriteLambdaContent);
}
