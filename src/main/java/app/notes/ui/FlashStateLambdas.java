/*
 * Holds thirty-two composable lambdas as static final fields, each built once when the class loads
 * and handed out as the same instance to every reader. Twenty-three wrap content from
 * SyncContinuation and nine wrap ButtonLabelContent entries, each paired with its own fixed key.
 * The letter suffixes are only names: callers pick a field by name, and the content it shows is
 * told by the reference on its line, not by the letter.
 */
package app.notes.ui;

import lambda.ComposableLambda;

public abstract class FlashStateLambdas {
    /**
     * Fields initialize top to bottom, so the first read of any field builds all thirty-two. That
     * same step loads SyncContinuation and ButtonLabelContent if they are not loaded already.
     */
    public static final ComposableLambda stateLambdaA = new ComposableLambda(false, -579851876, SyncContinuation.stateLambdaAContent);
    public static final ComposableLambda stateLambdaB = new ComposableLambda(false, 2041040829, SyncContinuation.stateLambdaBContent);
    public static final ComposableLambda stateLambdaC = new ComposableLambda(false, 35495988, SyncContinuation.stateLambdaCContent);
    public static final ComposableLambda stateLambdaD = new ComposableLambda(false, 683723445, SyncContinuation.stateLambdaDContent);
    public static final ComposableLambda stateLambdaE = new ComposableLambda(false, 1331950902, SyncContinuation.stateLambdaEContent);
    public static final ComposableLambda stateLambdaF = new ComposableLambda(false, 1980178359, SyncContinuation.stateLambdaFContent);
    public static final ComposableLambda stateLambdaG = new ComposableLambda(false, -1666561480, SyncContinuation.stateLambdaGContent);
    public static final ComposableLambda stateLambdaH = new ComposableLambda(false, -1018334023, SyncContinuation.stateLambdaHContent);
    public static final ComposableLambda stateLambdaI = new ComposableLambda(false, -370106566, SyncContinuation.stateLambdaIContent);
    public static final ComposableLambda stateLambdaJ = new ComposableLambda(false, 278120891, SyncContinuation.stateLambdaJContent);
    public static final ComposableLambda stateLambdaK = new ComposableLambda(false, 926348348, SyncContinuation.stateLambdaKContent);
    public static final ComposableLambda stateLambdaL = new ComposableLambda(false, 1420687252, SyncContinuation.stateLambdaLContent);
    public static final ComposableLambda stateLambdaM = new ComposableLambda(false, 2068914709, SyncContinuation.stateLambdaMContent);
    public static final ComposableLambda stateLambdaN = new ComposableLambda(false, -1577825130, SyncContinuation.stateLambdaNContent);
    public static final ComposableLambda stateLambdaO = new ComposableLambda(false, -929597673, SyncContinuation.stateLambdaOContent);
    public static final ComposableLambda stateLambdaP = new ComposableLambda(false, -281370216, SyncContinuation.stateLambdaPContent);
    public static final ComposableLambda stateLambdaQ = new ComposableLambda(false, 366857241, SyncContinuation.stateLambdaQContent);
    /**
     * R is the first field here backed by ButtonLabelContent; T, U, X, Y, Z, Bb, Cc and Ff are the
     * others.
     */
    public static final ComposableLambda stateLambdaR = new ComposableLambda(false, 255187473, ButtonLabelContent.STATE_R_CONTENT);
    public static final ComposableLambda stateLambdaS = new ComposableLambda(false, -487300182, SyncContinuation.stateLambdaSContent);
    public static final ComposableLambda stateLambdaT = new ComposableLambda(false, -638747438, ButtonLabelContent.STATE_T_CONTENT);
    public static final ComposableLambda stateLambdaU = new ComposableLambda(false, -1328578928, ButtonLabelContent.STATE_U_CONTENT);
    /**
     * V and W go back to SyncContinuation content, as do S, Aa, Dd and Ee.
     */
    public static final ComposableLambda stateLambdaV = new ComposableLambda(false, -1381235093, SyncContinuation.stateLambdaVContent);
    public static final ComposableLambda stateLambdaW = new ComposableLambda(false, -1726150838, SyncContinuation.stateLambdaWContent);
    public static final ComposableLambda stateLambdaX = new ComposableLambda(false, -1532682349, ButtonLabelContent.STATE_X_CONTENT);
    public static final ComposableLambda stateLambdaY = new ComposableLambda(false, 2072453457, ButtonLabelContent.STATE_Y_CONTENT);
    public static final ComposableLambda stateLambdaZ = new ComposableLambda(false, 1868350036, ButtonLabelContent.STATE_Z_CONTENT);
    /**
     * From Aa on, the suffixes are doubled letters continuing after Z, so a new field needs a
     * suffix not used here to keep the names unique.
     */
    public static final ComposableLambda stateLambdaAa = new ComposableLambda(false, 1125862381, SyncContinuation.stateLambdaAaContent);
    public static final ComposableLambda stateLambdaBb = new ComposableLambda(false, -716744060, ButtonLabelContent.STATE_BB_CONTENT);
    public static final ComposableLambda stateLambdaCc = new ComposableLambda(false, -626683770, ButtonLabelContent.STATE_CC_CONTENT);
    public static final ComposableLambda stateLambdaDd = new ComposableLambda(false, 2035942411, SyncContinuation.stateLambdaDdContent);
    public static final ComposableLambda stateLambdaEe = new ComposableLambda(false, -66511092, SyncContinuation.stateLambdaEeContent);
    /**
     * The first constructor argument is false on every line in this class, and only the key and
     * the content reference vary.
     */
    public static final ComposableLambda stateLambdaFf = new ComposableLambda(false, -1712689535, ButtonLabelContent.STATE_FF_CONTENT);
}
