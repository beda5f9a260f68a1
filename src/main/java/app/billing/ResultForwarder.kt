/*
 * Forwards a response code to an optional listener and does nothing when it is null.
 */
package app.billing

class ResultForwarder(private val listener: ((Int) -> Unit)?)
    : (Int) -> Unit {

    override fun invoke(responseCode: Int) {
        listener?.invoke(responseCode)
    }
}
