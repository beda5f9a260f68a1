/*
 * Function type exposing arity, its number of expected arguments.
 */
package l8

interface FunctionWithArity<out R> : Function<R> {
    val arity: Int
}
