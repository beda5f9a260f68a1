package app.collection

/**
 * An indexed collection: size() is its size and get(index) its element at index.
 */
interface IndexedCollection<T> {
  fun size(): Int

  fun get(index: Int): T
}
