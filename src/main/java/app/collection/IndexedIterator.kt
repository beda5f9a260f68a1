package app.collection

import app.collection.h_2

/**
 * Reads the element at the current index, then advances by one.
 */
fun <T> h_2<T>.asIterator(): Iterator<T> {
  return object : Iterator<T> {
    var index = 0

    override fun hasNext(): Boolean {
      return index < h()
    }

    override fun next(): T {
      return i(index++)
    }
  }
}
