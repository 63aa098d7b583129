/*
 * Holds a function, cast at construction to the field's type; mismatches throw.
 */
package app.functional

import kotlin.jvm.internal.j_2
import p3.g_2

class FunctionHolder(function: g_2) {
    @JvmField
    val function: j_2 = function as j_2
}
