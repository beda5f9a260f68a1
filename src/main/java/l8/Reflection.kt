package l8

object Reflection {
    val factory = Factory()

    class Factory {
        /**
         * The lambda's function type, e.g. "Function1<java.lang.Integer, java.lang.String>",
         * or its class name when it implements no interface.
         */
        fun renderLambdaToString(lambda: Lambda<*>): String {
            val type = lambda.javaClass.genericInterfaces.firstOrNull() ?: return lambda.javaClass.name
            return type.toString().removePrefix("kotlin.jvm.functions.")
        }
    }
}
