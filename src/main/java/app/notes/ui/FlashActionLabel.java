/*
 * Draws a 20-unit icon for a note item as a composable body, and kind picks which one. Kind 0
 * shows the pin outline, tinted with the theme accent when the item is pinned and with the muted
 * scheme color otherwise. Any other kind shows a filled favorite icon in the favorite color when
 * the item is a favorite, or an outlined one in the muted color. Both branches read the captured
 * item's flags during composition, so a changed pin or favorite flag shows up once the body
 * recomposes.
 */
package app.notes.ui;

import androidx.compose.foundation.layout.SizeKt;
import com.ralvavo.data.model.FlashItem;

import support.Unit;
import functions.Function2;
import graphics.Color;
import icons.FilledIcons;
import icons.OutlineIcons;
import material.ColorScheme;
import material.ColorSchemes;
import material.IconComposables;
import runtime.Composer;
import theme.AppColors;
import theme.AppThemeLocals;
import ui.ModifierCompanion;
import vector.ImageVector;

public final class FlashActionLabel implements Function2 {
    public final int kind;
    public final FlashItem $item;
    
    public FlashActionLabel(FlashItem item, int kind) {
        this.kind = kind;
        $item = item;
    }
    
    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p0;
                // Skips drawing when the low two bits of the flag argument equal 2 and the
                // composer allows skipping, so the icon from the last pass stays.
                if ((((Number) p1).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ImageVector icon = OutlineIcons.pinIcon();
                    long tint;
                    if (this.$item.isPinned()) {
                        // Each branch opens its own replace group, closed by the shared end call
                        // below, because the two branches read different composition locals.
                        composer.startReplaceGroup(-1046901498);
                        tint = ((Color) composer.consume(AppThemeLocals.LocalAccentColor)).value;
                    } else {
                        composer.startReplaceGroup(-1046900241);
                        tint = ((ColorScheme) composer.consume(ColorSchemes.LocalColorScheme)).mutedColor;
                    }
                    composer.end(false);
                    IconComposables.Icon(icon, "\u7f6e\u9876", SizeKt.size(ModifierCompanion.INSTANCE, 20), tint, composer, 432, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p0;
                if ((((Number) p1).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    FlashItem item = this.$item;
                    ImageVector icon = item.isFavorite() ? FilledIcons.favoriteIcon() : OutlineIcons.favoriteBorderIcon();
                    composer.startReplaceGroup(-1046885747);
                    long tint = item.isFavorite() ? AppColors.favoriteColor : ((ColorScheme) composer.consume(ColorSchemes.LocalColorScheme)).mutedColor;
                    composer.end(false);
                    IconComposables.Icon(icon, "\u6536\u85cf", SizeKt.size(ModifierCompanion.INSTANCE, 20), tint, composer, 432, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
