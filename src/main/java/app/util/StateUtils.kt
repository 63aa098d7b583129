package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import java.io.File

/** Small helpers the screens' action classes share: haptics, files, the record permission, flags. */
object StateUtils {
    /** A tick on a tap, a longer pulse when [heavy]. */
    @JvmStatic
    fun performHapticFeedback(context: Context, heavy: Boolean) {
        vibrator(context)?.vibrate(
            if (heavy) VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
            else VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
        )
    }

    /** The device's vibrator: the default one of the VibratorManager from API 31. */
    @JvmStatic
    fun vibrator(context: Context): Vibrator? = if (Build.VERSION.SDK_INT >= 31) {
        context.getSystemService(VibratorManager::class.java)?.defaultVibrator
    } else {
        context.getSystemService(Vibrator::class.java)
    }

    /** A stored path as a file: absolute paths stay, others are relative to [filesDir]. */
    @JvmStatic
    fun resolveFile(filesDir: File, path: String): File = File(path).takeIf { it.isAbsolute } ?: File(filesDir, path)

    /**
     * With the record permission held, [onGranted] is launched at once (its result callback then
     * starts recording); otherwise [waiting] is set and [request] asks for it.
     */
    @JvmStatic
    fun requestRecordPermission(
        context: Context,
        request: ActivityResultLauncher<String>,
        onGranted: ActivityResultLauncher<String>,
        waiting: MutableState<Boolean>,
    ) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            onGranted.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            waiting.value = true
            request.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    @JvmStatic
    fun setFlag(state: MutableState<in Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * The highlight's left and right edge around the page selector's label [index]: its centre
     * ([centres]) less and plus half its width ([widths]) and 16 dp.
     */
    @JvmStatic
    fun anchorBounds(widths: FloatArray, centres: FloatArray, density: Density, index: Int): Pair<Float, Float> {
        val reach = widths[index] / 2f + with(density) { 16.dp.toPx() }
        return Pair(centres[index] - reach, centres[index] + reach)
    }

    /** Where the highlight springs back to when a drag is cancelled: [anchorBounds] of [index]. */
    @JvmStatic
    fun computeCurve(widths: FloatArray, centres: FloatArray, density: Density, index: Int): Pair<Float, Float> =
        anchorBounds(widths, centres, density, index)
}
