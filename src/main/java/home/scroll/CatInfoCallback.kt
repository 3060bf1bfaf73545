package home.scroll

/**
 * The owner a cat info holder reports to (the CatInfoAdapter that created it); the holder casts it
 * back to call onCatPagerShow.
 */
interface CatInfoCallback
