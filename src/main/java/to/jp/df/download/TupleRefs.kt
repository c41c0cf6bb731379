package to.jp.df.download

/**
 * Constructor references that build a [Pair] or a [Triple] from non-null values.
 */
object TupleRefs {

    // Pair<A, B> as a constructor reference
    val pairOf: (Any, Any) -> Pair<Any, Any> = ::Pair

    // Triple<A, B, C> as a constructor reference
    val tripleOf: (Any, Any, Any) -> Triple<Any, Any, Any> = ::Triple
}
