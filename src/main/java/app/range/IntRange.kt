/*
 * Models a closed Int range with step 1 in which any range whose first exceeds last is empty; all
 * empty ranges are equal and hash to -1, so 5..2 equals EMPTY (1..0).
 */
package app.range

class IntRange(
  start: Int,
  endInclusive: Int
) : IntProgression(start, endInclusive, 1) {
  companion object {
    val EMPTY = IntRange(1, 0)
  }

  operator fun contains(value: Int): Boolean {
    return first <= value && value <= last
  }

  override fun equals(other: Any?): Boolean {
    if (other !is IntRange) return false
    return isEmpty() && other.isEmpty() ||
      first == other.first && last == other.last
  }

  override fun hashCode(): Int {
    if(isEmpty()) return -1
    return 31* first + last
  }

  override fun isEmpty(): Boolean {
    return first > last
  }

  override fun toString(): String {
    return "${first}..${last}"
  }
}
