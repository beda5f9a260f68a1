package app.billing

internal class ErrorCodeForwarder3(private val callback: ((Int) -> Unit)?) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A cast failure throws before the callback is ever reached.
        val code = (p1 as Number).toInt()
        callback?.invoke(code)
    }
}
