/*
 * Maps a position to the index of the first item whose band contains it and passes that index to
 * onHit. It does nothing while the enabled state is false. The band for item i is centered on
 * offsets[i] and reaches half of heights[i] plus 16 density units each way. Both arrays therefore
 * need at least as many entries as the item list.
 */
package app.notes.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

import java.util.List;

public final class FlashIndexHitTester implements Function1 {
    public final float[] $heights;
    public final Density $density;
    public final float[] $offsets;
    public final int $count;
    public final List $items;
    public final MutableState $enabled;
    public final Function1 $onHit;
    
    public FlashIndexHitTester(int count, List items, float[] heights, Density density, float[] offsets, Function1 onHit, MutableState enabled) {
        $count = count;
        $items = items;
        $heights = heights;
        $density = density;
        $offsets = offsets;
        $onHit = onHit;
        $enabled = enabled;
    }
    
    @Override
    public final Object invoke(Object p0) {
        float x = (Float) p0;
        if ((Boolean) this.$enabled.getValue()) {
            int size = $items.size();
            int index = 0;
            // Finds the first entry whose center lies within half its height plus 16 of the position
            while (true) {
                int current = this.$count;
                if (index < size) {
                    float halfHeight = $heights[index] / 2.0F;
                    // Example: density 2 and height 40 give 16 × 2 + 20 = 52, so with an offset of
                    // 100 any position from 48 to 152 matches.
                    float tolerance = 16 * this.$density.getDensity() + halfHeight;
                    float[] offsets = this.$offsets;
                    if (!(x >= offsets[index] - tolerance) || !(x <= offsets[index] + tolerance)) {
                        index++;
                        continue;
                    }
                } else {
                    // $count stands for no match, and onHit runs only when the found index differs
                    // from it.
                    index = current;
                }
                if (index != current) {
                    Integer hit = index;
                    $onHit.invoke(hit);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
