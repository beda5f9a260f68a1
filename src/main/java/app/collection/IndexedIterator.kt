/*
 * Walks an IndexedCollection forward through get, stopping once the index reaches size().
 */
package app.collection

fun <T> IndexedCollection<T>.asIterator(): Iterator<T> {
  return object : Iterator<T> {
    var index = 0

    override fun hasNext(): Boolean {
      return index < size()
    }

    override fun next(): T {
      return get(index++)
    }
  }
}
