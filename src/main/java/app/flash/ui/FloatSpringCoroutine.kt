package app.flash.ui

/**
 * Animates toward 1.0 with the spring built from 0.6 and 600, suspending until b returns.
 */
suspend fun floatSpringCoroutine(animatable: p.d_2) {
    val spring = p.e_2.q(0.6f, 600.0f)
    animatable.b(1.0f, spring)
}
