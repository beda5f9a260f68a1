/*
 * Iterates an array in index order.
 */
package l8

internal class ArrayIterator<T>(val array: Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the failed increment so hasNext stays false.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
