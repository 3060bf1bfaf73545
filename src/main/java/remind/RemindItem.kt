/*
 * An immutable view model: every field is private and read through a same-named accessor. jumpData
 * and the guide image, and its url, may be null; title, content and jumpText never are.
 */
package remind

/**
 * One reminder page: its title and text, an optional guide image, and the link shown under it
 * (text and the route it opens).
 */
class RemindItem(
    private val title: String,
    private val content: String,
    private val info: GuideImage?,
    private val jumpText: String,
    private val jumpData: String?
) {
    /** The guide image of a reminder. */
    class GuideImage(private val url: String?) {
        fun url(): String? = url
    }

    fun title(): String = title

    fun content(): String = content

    fun info(): GuideImage? = info

    fun jumpText(): String = jumpText

    fun jumpData(): String? = jumpData
}
