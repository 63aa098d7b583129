/*
 * Writes one field of a ComposableState or DataState, where kind picks the target type, the field
 * and the value conversion, and the companion holds one shared setter per kind.
 */
package app.compose.state

import H1.a_2
import H1.c_2
import z1.l_2

class FieldSetter private constructor(private val kind: Int) : Function2<Any, Any?, Unit> {
    override fun invoke(target: Any, value: Any?) {
        when (kind) {
            0 -> (target as ComposableState).lambda = value as l_2
            1 -> (target as ComposableState).color = (value as a_2).a
            // Any Number is accepted and widened, so an Int 7 is stored as 7L.
            2 -> (target as DataState).value = (value as Number).toLong()
            else -> (target as DataState).shape = value as c_2
        }
    }

    companion object {
        val SET_LAMBDA_FIELD = FieldSetter(0)
        val SET_COLOR_FIELD = FieldSetter(1)
        val SET_LONG_FIELD = FieldSetter(2)
        val SET_SHAPE_FIELD = FieldSetter(3)
    }
}
