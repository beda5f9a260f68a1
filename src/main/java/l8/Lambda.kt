package l8

import java.io.Serializable

/**
 * The base class for classes representing lambda functions.
 *
 * @param arity the number of arguments expected by the lambda function
 */
public abstract class Lambda<R>(override val arity: Int) : FunctionWithArity<R>, Serializable {
    /**
     * Rendering is delegated to Reflection.factory, so output depends on that factory.
     */
    override fun toString(): String = Reflection.factory.renderLambdaToString(this)
}
