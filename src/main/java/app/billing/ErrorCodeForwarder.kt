/*
 * Converts any Number argument to Int and passes it to the optional callback.
 */
package app.billing

internal class ErrorCodeForwarder(private val callback: ((Int) -> Unit)?) :
    Function1<Any?, Unit> {
    override fun invoke(responseCode: Any?) {
        val code = (responseCode as Number).toInt()
        callback?.invoke(code)
    }
}
