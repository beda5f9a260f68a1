/*
 * Steps from first by step until it returns last, using a hasNext flag; an empty progression
 * starts with next set to end and the flag off.
 */
package app.range

class IntProgressionIterator(
  first: Int,
  last: Int,
  val step: Int
) : IntIterator() {
  val end: Int = last
  var next: Int
  var hasNext = if (step > 0) first <= last else first >= last

  init {
    next = if(hasNext) first else end
  }

  override fun hasNext(): Boolean {
    return hasNext
  }

  override fun nextInt(): Int {
    val value = next
    if (value == end) {
      if(!hasNext) throw NoSuchElementException()
      hasNext = false
    } else {
      next += step
    }
    return value
  }
}
