/*
 * Drag handler for a control with three detents, indexed 0 to 2. It turns each drag delta into a
 * new pair of offsets plus an intensity value and vibrates when the drag crosses a detent. Each
 * call adds the delta to the settled offset and resolves the current detent's offsets. When the
 * drag pushes past the end of the range, it sends a damped rubber-band shift. Otherwise it eases
 * the pair toward the edge detent, fires one vibration per newly crossed detent and sends the
 * result through the haptic channel. The fired-detent set is kept across calls.
 */
package app.notes.ui;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import audio.HapticPatterns;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.Channel;
import kotlin.ranges.RangesKt;
import androidx.compose.runtime.MutableState;
import screens.FlashComponents;
import android.util.Pair;
import kotlin.Triple;
import kotlin.Unit;
import androidx.compose.ui.unit.Density;

import java.util.Set;

public final class HapticFeedbackEffect implements Function2 {
    public final int $detentCount;
    public final float $flickSpeedPxPerSecond;
    public final Channel $hapticChannel;
    /**
     * Detent indices already vibrated for; this code only adds to it, so each index vibrates at
     * most once while the same set is in use.
     */
    public final Set $firedDetents;
    public final Context $context;
    public final MutableState $settledOffset$delegate;
    public final float[] $lowerBounds;
    public final float[] $upperBounds;
    public final Density $layout;

    public HapticFeedbackEffect(final int $detentCount, final float $flickSpeedPxPerSecond, final Channel $hapticChannel, final Set $firedDetents, final Context $context, final MutableState $settledOffset$delegate, final float[] $lowerBounds, final float[] $upperBounds, final Density $layout) {
        this.$detentCount = $detentCount;
        this.$flickSpeedPxPerSecond = $flickSpeedPxPerSecond;
        this.$hapticChannel = $hapticChannel;
        this.$firedDetents = $firedDetents;
        this.$context = $context;
        this.$settledOffset$delegate = $settledOffset$delegate;
        this.$lowerBounds = $lowerBounds;
        this.$upperBounds = $upperBounds;
        this.$layout = $layout;
    }

    @Override
    public final Object invoke(final Object change, final Object amount) {
        // Only the drag delta is read; the first argument is unused.
        final float n = (Float) amount;
        // The offset accumulates across calls, and every later step reads this updated total.
        $settledOffset$delegate.setValue(((Number)$settledOffset$delegate.getValue()).floatValue() + n);
        Pair ksiPair = FlashComponents.resolveOffsets($lowerBounds, $upperBounds, $layout, $detentCount);
        float first = ((Number)ksiPair.first).floatValue();
        float second = ((Number)ksiPair.second).floatValue();
        // If both resolved offsets are zero nothing is sent, though the offset above has already
        // been updated.
        if (first != 0.0F || second != 0.0F) {
            final float physics = Math.abs(((Number)$settledOffset$delegate.getValue()).floatValue());
            int step = 1;
            // An offset of exactly zero counts as a negative drag.
            int direction = (((Number)$settledOffset$delegate.getValue()).floatValue() > 0.0F) ? 1 : -1;
            // Number of detents between the current one and the edge in the drag direction.
            int span;
            // Example: with detentCount 0, a positive drag has span 2 and a negative one span 0;
            // with detentCount 2 it is the reverse.
            if (direction > 0) {
                span = 2 - $detentCount;
            } else {
                span = $detentCount;
            }
            if (span == 0) {
                // Already at the edge detent, so both offsets shift together by a damped share of
                // the drag. Example: offset 100 and flick speed 1000 give 100 × 0.15 × 1 / (100 /
                // 2000 + 1) ≈ 14.3, with intensity 0.
                float direction2 = ((Number)$settledOffset$delegate.getValue()).floatValue() * 0.15F * (1.0F / (physics / ($flickSpeedPxPerSecond * 2.0F) + 1.0F));
                $hapticChannel.offer(new Triple(first + direction2, second + direction2, 0.0F));
            } else {
                // Offsets of the edge detent in the drag direction: index 2 for a positive drag, 0
                // for a negative one.
                Pair edgePair = FlashComponents.resolveOffsets($lowerBounds, $upperBounds, $layout, direction > 0 ? 2 : 0);
                float edgeFirst = ((Number)edgePair.first).floatValue();
                float edgeSecond = ((Number)edgePair.second).floatValue();
                float distance;
                if (((Number)$settledOffset$delegate.getValue()).floatValue() > 0.0F) {
                    distance = edgeSecond - second;
                } else {
                    distance = first - edgeFirst;
                }
                // Caps span at the number of detents the drag has fully passed. Example: distance
                // 400 and span 2 give 200 per detent; an offset of 450 passes 2, while 150 passes
                // 0 and fires nothing. A zero or negative distance leaves no detents to fire.
                float perDetent = distance / span;
                if (perDetent > 0.0F) {
                    int passed = (int)(physics / perDetent);
                    if (passed <= span) {
                        span = passed;
                    }
                } else {
                    span = 0;
                }
                if (1 <= span) {
                    while (true) {
                        // Steps outward from the current detent; indices outside 0 to 2 are
                        // skipped.
                        int detent = direction * step + $detentCount;
                        if (detent >= 0 && detent < 3) {
                            Integer key = detent;
                            if (!$firedDetents.contains(key)) {
                                $firedDetents.add(detent);
                                // API 31 and later use the default vibrator from VibratorManager;
                                // older versions use the Vibrator service with an 8 ms one-shot at
                                // the default amplitude (-1).
                                int sdk = Build.VERSION.SDK_INT;
                                if (sdk >= 31) {
                                    VibratorManager systemService = $context.getSystemService(VibratorManager.class);
                                    if (systemService != null) {
                                        Vibrator defaultVibrator = systemService.getDefaultVibrator();
                                        if (defaultVibrator != null) {
                                            defaultVibrator.vibrate(HapticPatterns.detentEffect());
                                        }
                                    }
                                } else {
                                    Vibrator systemService = $context.getSystemService(Vibrator.class);
                                    if (systemService != null) {
                                        systemService.vibrate(VibrationEffect.createOneShot(8L, -1));
                                    }
                                }
                            }
                        }
                        if (step == span) {
                            break;
                        }
                        step++;
                    }
                }
                // Flooring the distance at 1 keeps the division below finite when the distance is
                // zero or negative.
                final float v6 = RangesKt.coerceAtLeast(distance, 1.0F);
                float snapProgress = RangesKt.coerceAtMost(physics / v6, 1.0F);
                // Ease-out curve. Example: progress 0.5 gives 1 - 0.5^2.5 ≈ 0.82, so the moving
                // offset covers about 82% of the way to the edge.
                float secondOffset2 = 1.0F - (float)Math.pow(1.0F - snapProgress, 2.5F);
                if (((Number)$settledOffset$delegate.getValue()).floatValue() > 0.0F) {
                    second += (edgeSecond - second) * secondOffset2;
                } else {
                    first += (edgeFirst - first) * secondOffset2;
                }
                // Drag beyond the full distance adds a damped overshoot past the edge. Example:
                // 100 px beyond with flick speed 1000 adds 100 × 0.08 / 1.1 ≈ 7.3.
                final float secondOffset3 = RangesKt.coerceAtLeast(physics - v6, 0.0F);
                if (secondOffset3 > 0.0F) {
                    float overshoot = secondOffset3 * 0.08F * (1.0F / (secondOffset3 / $flickSpeedPxPerSecond + 1.0F));
                    if (((Number)$settledOffset$delegate.getValue()).floatValue() > 0.0F) {
                        second = second + overshoot;
                    } else {
                        first = first - overshoot;
                    }
                }
                // Intensity follows a sine from 0 at no progress up to 0.55 at full progress.
                final float coerceIn = RangesKt.coerceIn((float)Math.sin(snapProgress * 3.1415927F / 2.0F) * 0.55F, 0.0F, 0.55F);
                // offer does not suspend and its result is ignored, so a value the channel cannot
                // take at once is not delivered.
                $hapticChannel.offer(new Triple(first, second, coerceIn));
            }
        }
        return Unit.INSTANCE;
    }
}
