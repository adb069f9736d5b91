package app.ui.fragment

/**
 * The manual-entry button of ReqCardQrFragment (ActionClickListener case 6): the body is
 * CardViewInitCoroutine, the decompiled coroutine of that button, which sends event 1001002.
 */
suspend fun cardViewCoroutine(owner: ReqCardQrFragment) {
    CardViewInitCoroutine(null).invokeSuspend(Unit)
}
