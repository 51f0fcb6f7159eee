package app.analytics

/**
 * Only GRANTED counts; PENDING and NOT_GRANTED both return false.
 */
fun u1.a_2.isGranted(): Boolean = this == u1.a_2.GRANTED
