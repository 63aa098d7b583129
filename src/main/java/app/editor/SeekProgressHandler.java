/*
 * Given a fraction as a Float, sets isPlaying to true, stores the fraction as progress and sets
 * position to that fraction of durationMillis.
 */
package app.editor;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeekProgressHandler implements Function1 {
    public final long durationMillis;

    public final MutableFloatState progress;
    public final MutableLongState position;

    public final MutableState<Boolean> isPlaying;

    public SeekProgressHandler(long durationMillis, MutableState isPlaying, MutableFloatState progress, MutableLongState position) {
        this.durationMillis = durationMillis;
        this.isPlaying = isPlaying;
        this.progress = progress;
        this.position = position;
    }

    @Override
    public Object invoke(Object obj) {

        float fValue = ((Float) obj).floatValue();

        this.isPlaying.setValue(Boolean.TRUE);

        /* 更新进度条 */
        this.progress.setFloatValue(fValue);

        /* 计算 seek 时间并更新 position */
        long lValue = this.durationMillis;
        // The long is widened to float for the product and the cast truncates; for example, 0.25
        // of 200000 gives 50000. Very long durations lose precision in float.
        long newPosition = (long) (fValue * lValue);
        this.position.setLongValue(newPosition);
        return Unit.INSTANCE;
    }
}
