/*
 * Wraps a Java class; equality and hash code both follow that class alone.
 */
package l8

internal class ClassReference(
    override val jClass: Class<*>
) : DeclarationContainer {
    override fun equals(other: Any?) = other is ClassReference && jClass == other.jClass

    override fun hashCode() = jClass.hashCode()

    override fun toString() = "$jClass (Kotlin reflection is not available)"
}
