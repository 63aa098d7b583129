/*
 * Holds one composable lambda, created once at class load, wrapping pinnedLambdaContent.
 */
package app.notes.ui;

import lambda.ComposableLambda;

public abstract class FlashBadgeLambdas {
    public static final ComposableLambda pinnedLambda = new ComposableLambda(false, 359685623, SyncContinuation.pinnedLambdaContent);
}
