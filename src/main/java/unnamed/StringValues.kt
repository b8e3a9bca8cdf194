package unnamed

/**
 * True when the string holds something besides blanks.
 */
fun String?.isHasValue(): Boolean = !isNullOrBlank()
