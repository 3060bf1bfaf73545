package text

/**
 * Text comparison, trimming and splitting, done by kotlin.text.
 */
object ActivityNameMatcher {

    /** Whether both texts are equal, optionally ignoring case; two nulls are equal. */
    @JvmStatic
    @JvmOverloads
    fun matches(text: CharSequence?, other: CharSequence?, ignoreCase: Boolean = false): Boolean =
        text?.toString().equals(other?.toString(), ignoreCase)

    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    /** The text without leading and trailing whitespace. */
    @JvmStatic
    fun cleanText(text: CharSequence): CharSequence = text.trim()

    @JvmStatic
    fun split(text: CharSequence, delimiters: Array<String>): List<String> = text.split(*delimiters)
}
