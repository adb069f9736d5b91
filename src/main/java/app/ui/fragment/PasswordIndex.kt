package app.ui.fragment

/**
 * Retry-counter slot of each password that checkPassword asks for, keyed by the password's
 * config index: admin 9, refund 54, reversal 55, MO/TO 66, pre-auth 68, auth completion 69 and
 * parameter download 70. The supervisor password (7) has no slot and no retry limit.
 */
object PasswordIndex {
    val indexMap: Map<Int, Int> = mapOf(9 to 0, 54 to 1, 55 to 2, 66 to 3, 68 to 4, 69 to 5, 70 to 6)
}
