/*
 * Builds two shared ComposableLambda constants at class load, one wrapping TagPalette.INSTANCE and
 * one wrapping ActionBarLambda.INSTANCE, each created once and reused.
 */
package app.editor;

public abstract class LambdaHolder {
    /**
     * 静态常量，持有 Compose 的 ComposableLambda 对象
     */
    public static final ComposableLambda firstLambda;
    public static final ComposableLambda secondLambda;

    static {
        TagPalette tagPalette = TagPalette.INSTANCE;
        firstLambda = new ComposableLambda(false, 1116937946, tagPalette);
        ActionBarLambda actionBar = ActionBarLambda.INSTANCE;
        secondLambda = new ComposableLambda(false, -17287948, actionBar);
    }
}
