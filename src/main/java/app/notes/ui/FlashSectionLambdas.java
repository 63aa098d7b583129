/*
 * Holds five composable lambdas, each created once at class load with its own key. Fields A to C
 * wrap ButtonLabelContent entries, and D and E wrap SyncContinuation content.
 */
package app.notes.ui;

import lambda.ComposableLambda;

public abstract class FlashSectionLambdas {
    public static final ComposableLambda sectionLambdaA = new ComposableLambda(false, -1404362805, ButtonLabelContent.SECTION_A_CONTENT);
    public static final ComposableLambda sectionLambdaB = new ComposableLambda(false, -841454939, ButtonLabelContent.SECTION_B_CONTENT);
    public static final ComposableLambda sectionLambdaC = new ComposableLambda(false, 1728670119, ButtonLabelContent.SECTION_C_CONTENT);
    /**
     * These two take their content from SyncContinuation rather than ButtonLabelContent.
     */
    public static final ComposableLambda sectionLambdaD = new ComposableLambda(false, 166007724, SyncContinuation.sectionLambdaDContent);
    public static final ComposableLambda sectionLambdaE = new ComposableLambda(false, 1451070253, SyncContinuation.sectionLambdaEContent);
}
