package app.billing

internal class ErrorCodeForwarder2(private val callback: ((Int) -> Unit)?) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val code = (p1 as Number).toInt()
        callback?.invoke(code)
    }
}
