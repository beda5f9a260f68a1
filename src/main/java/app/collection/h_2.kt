package app.collection

/**
 * An indexed collection: h() is its size and i(index) its element at index.
 */
interface h_2<T> {
  fun h(): Int

  fun i(index: Int): T
}
