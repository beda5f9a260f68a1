package app.billing

internal class ErrorCodeForwarder(private val callback: ((Int) -> Unit)?) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A non-Number argument throws here; a null callback drops the code.
        val code = (p1 as Number).toInt()
        callback?.invoke(code)
    }
}
