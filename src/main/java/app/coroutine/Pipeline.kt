/*
 * Declares a property that is also a T-to-V function and supplies a sink.
 */
package app.coroutine

import kotlin.reflect.KProperty

interface Pipeline<T, V> : KProperty<V>, (T) -> V{

    interface Sink<T, V> : Producer<V>,(T) -> V {

    }

    fun sink(): Sink<T, V>

}
