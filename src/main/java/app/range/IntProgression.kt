package app.range

/**
 * Values from [first] moving by [step] up to [last]; [last] must be reachable from [first].
 */
open class IntProgression(
  val first: Int,
  val last: Int,
  val step: Int
) : Iterable<Int> {

  open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

  override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)
}
