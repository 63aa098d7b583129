package app.sync

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.audio.AudioRecorder
import app.notes.TodoRepository
import app.sync2.NotesViewModel
import app.sync2.SyncViewModel

// Supplies one of several values, chosen by [kind].
class SwitchProvider(val kind: Int, val payload: Any?) : Function0<Any?> {
    override operator fun invoke(): Any? {
        return when (kind) {
            // opens the encrypted preferences file
            0 -> {
                val d = payload as SecureStore
                // The master key uses the AES256_GCM scheme, which EncryptedSharedPreferences
                // requires for its key set.
                val key = MasterKey.Builder(d.context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
                // Keys are encrypted deterministically with AES256_SIV so the same key always
                // finds its entry, while values use AES256_GCM.
                EncryptedSharedPreferences.create(
                    d.context,
                    "flota_secure",
                    key,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                )
            }
            // The current animated value must be numeric; it is widened or narrowed to Float.
            1 -> { val d = payload as Animatable<*, *>; (d.value as Number).toFloat() }
            2 -> (payload as List<*>).size
            3 -> (payload as MutableFloatState).floatValue
            // current max amplitude of the recorder, 0 when unavailable
            4 -> {
                val d = payload as AudioRecorder
                var r = 0
                // Any exception while reading the amplitude is swallowed and leaves the result at
                // 0.
                try { val rec = d.recorder; if (rec != null) r = rec.maxAmplitude } catch (e: Exception) { }
                r
            }
            5 -> {
                val d = payload as SyncViewModel
                d.requestSync(true, true)
                Unit
            }
            6 -> {
                val d = payload as LazyListState
                d.firstVisibleItemIndex
            }
            7 -> {
                val d = payload as NotesViewModel
                // A new repository is built on every call from the view model's database daos and
                // device id.
                TodoRepository(d.database.todoDao(), d.database.changeDao(), d.deviceId)
            }
            else -> payload
        }
    }
}
