/*
 * Cancels the QR flow for this context, then clears the context's cached data when an id is
 * present.
 */
package transaction

class ContinueCardOrQrTransJob(
    private val transaction: Transaction,
    private val contextId: Long?
) {
    suspend fun run() {
        transaction.performQrCancel(contextId)
        contextId?.let { id ->
            transaction.cupApi.clearTransContextCache(id)
        }
    }
}
