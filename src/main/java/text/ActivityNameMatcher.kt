/*
 * Thin static wrappers over kotlin.text for Java callers; trim and cleanText do the same thing.
 */
package text

/**
 * Text comparison, trimming and splitting, done by kotlin.text.
 */
object ActivityNameMatcher {

    /** Whether the text contains the other, optionally ignoring case. */
    @JvmStatic
    @JvmOverloads
    fun matches(text: CharSequence, other: CharSequence, ignoreCase: Boolean = false): Boolean =
        text.contains(other, ignoreCase)

    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    /** The text without leading and trailing whitespace. */
    @JvmStatic
    fun cleanText(text: CharSequence): CharSequence = text.trim()

    /**
     * Splits on any of the given delimiters and keeps empty pieces; for example "a,,b" split on
     * "," gives a, an empty string, then b.
     */
    @JvmStatic
    fun split(text: CharSequence, delimiters: Array<String>): List<String> = text.split(*delimiters)
}
