package collections

/**
 * 返回集合的大小，非集合时返回 10
 */
@PublishedApi
internal fun Iterable<*>.collectionSizeOrTen() = if (this is Collection<*>) this.size else 10
