package l8

import app.coroutine.c_2

/**
 * Anything backed by a runtime Java class, such as ClassReference.
 */
public interface DeclarationContainer : c_2 {

    /**
     * The runtime Java class corresponding to this container.
     */
    public val jClass: Class<*>
}
