/*
 * Declares a producer that is both a reflective callable and a function returning R.
 */
package app.coroutine

import kotlin.reflect.KCallable

interface Producer<R> : KCallable<R>, Function<R> {

}
