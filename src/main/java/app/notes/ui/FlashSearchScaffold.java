/*
 * Composes a full-width card with 20-unit rounded corners. Its body is a FlashSearchBody built
 * from the captured keyword, query state, items, selected ids, tint and callbacks. The card colors
 * come from the current color scheme: the surface color as container, its matching content color,
 * a transparent disabled container, and the content color at 38 percent alpha when disabled. The
 * body lambda is held through rememberComposableLambda under a fixed key.
 */
package app.notes.ui;

import androidx.compose.foundation.layout.SizeKt;
import support.Unit;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import graphics.Color;
import lambda.ComposableLambdas;
import material.CardColors;
import material.Cards;
import material.ColorScheme;
import material.ColorSchemes;
import runtime.Composer;
import runtime.CompositionLocal;
import runtime.MutableState;
import shape.RoundedCornerShape;
import shape.RoundedCornerShapes;
import layout.Modifier;
import ui.ModifierCompanion;

import java.util.List;
import java.util.Set;

public final class FlashSearchScaffold implements Function2 {
    public final Function0 $onDismiss;
    public final Function1 $onItemClick;
    public final String $keyword;
    public final MutableState $queryState;
    public final Set $selectedIds;
    public final long $tint;
    public final List $items;
    
    public FlashSearchScaffold(String keyword, MutableState queryState, List items, Set selectedIds, long tint, Function1 onItemClick, Function0 onDismiss) {
        $keyword = keyword;
        $queryState = queryState;
        $items = items;
        $selectedIds = selectedIds;
        $tint = tint;
        $onItemClick = onItemClick;
        $onDismiss = onDismiss;
    }
    
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        // Skips when the low two bits of the flag argument equal 2 and the composer allows
        // skipping, leaving the previous card in place.
        if ((((Number) p1).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            RoundedCornerShape shape = RoundedCornerShapes.roundedCornerShape(20);
            CompositionLocal localColorScheme = ColorSchemes.LocalColorScheme;
            long surface = ((ColorScheme) composer.consume(localColorScheme)).surfaceColor;
            long content = ColorSchemes.contentColorFor(surface, composer);
            long disabledContainer = Color.TRANSPARENT;
            long disabledContent = Color.withAlpha(0.38F, content);
            // These defaults come from the same color scheme and are used only for whichever of
            // the four colors is unspecified.
            CardColors defaults = Cards.defaultCardColors((ColorScheme) composer.consume(localColorScheme));
            // 16L is the packed value of an unspecified color, which falls back to the default card colors
            long containerColor = surface == 16L ? defaults.containerColor : surface;
            long contentColor = content == 16L ? defaults.contentColor : content;
            long disabledContainerColor = disabledContainer == 16L ? defaults.disabledContainerColor : disabledContainer;
            long disabledContentColor = disabledContent == 16L ? defaults.disabledContentColor : disabledContent;
            // Example: a white surface stays the container color, while an unspecified surface
            // takes defaults.containerColor instead.
            CardColors colors = new CardColors(containerColor, contentColor, disabledContainerColor, disabledContentColor);
            Modifier modifier = SizeKt.fillMaxWidth(ModifierCompanion.INSTANCE, 1.0F);
            // The two null arguments leave optional card parameters unset. FlashSearchBody
            // receives kind 1 along with all seven captured values, so any new input to the body
            // has to be added to this constructor too.
            Cards.Card(modifier, shape, colors, null, null,
                    ComposableLambdas.rememberComposableLambda(-1283814537,
                            new FlashSearchBody($keyword, $queryState, $items, $selectedIds, $tint, $onItemClick, $onDismiss, 1),
                            composer),
                    composer, 196614);
        }
        return Unit.INSTANCE;
    }
}
