/*
 * Composable lambda that renders model.content as Markdown through MarkdownRenderer, passing along
 * the icon and label flags and the action callback. When the low two bits of changed equal 2 and
 * composer.C() returns true, it calls composer.P() instead of rendering.
 */
package app.flash.ui;

public final class ScreenContentComposable implements p3.g_2 {
    public final Container model;
    public final boolean showIcon;
    public final boolean showLabel;
    public final p3.h_2 onAction;

    public ScreenContentComposable(Container model, boolean showIcon, boolean showLabel, p3.h_2 onAction) {
        this.model = model;
        this.showIcon = showIcon;
        this.showLabel = showLabel;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        R.q_2 composer = (R.q_2) composerObject;
        if ((((Number) changed).intValue() & 3) == 2 && composer.C()) {
            composer.P();
        } else {
            MarkdownRenderer.renderMarkdown(this.model.content, null, 0, this.showIcon, this.showLabel, this.onAction, composer, 0, 6);
        }
        return c3.p_2.a;
    }
}
