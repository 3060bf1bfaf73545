/*
 * Stateless helpers exposed to Java through JvmStatic. Most build text from a prefix and ints,
 * longs, URIs, fragments or further strings. Some return the String, some return the StringBuilder
 * for more appending, and some append into a builder the caller supplies. Nullable parts are
 * written as the text null instead of throwing. Non-null first parameters are checked by Kotlin on
 * entry, so a Java caller passing null gets a NullPointerException. A few helpers do float, double
 * or hash arithmetic, one logs and one formats a prefix of an argument array.
 */
package android.support.v4.media

import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import app.device.model.Device
import java.util.Arrays

// Shared string-building and arithmetic helpers.
object ConcatHelpers {
    @JvmStatic
    fun concatThreeFirstRequired(first: String, second: String?, third: String?): String {
        // StringBuilder appends a null argument as the text "null", so
        // concatThreeFirstRequired("x", null, "y") gives "xnully".
        return StringBuilder(first).append(second).append(third).toString()
    }

    @JvmStatic
    fun requireGroupId(device: Device, label: String?): Long {
        // The group id is read once, so the null check and the conversion see the same value.
        val groupId = device.groupId
        // A null group id throws here with the label in the message instead of unboxing to zero.
        return if (groupId != null) groupId.toLong() else throw NullPointerException("$label must not be null")
    }

    @JvmStatic
    fun intThenText(prefix: Int, suffix: String?): String {
        // The Int becomes text before the suffix is added, so intThenText(3, "s") gives "3s" and
        // intThenText(3, null) gives "3null".
        return prefix.toString() + suffix
    }

    @JvmStatic
    fun textThenInt(prefix: String, value: Int): String {
        // textThenInt("n=", -5) gives "n=-5"; the sign is kept.
        return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    fun textIntText(prefix: String, value: Int, suffix: String?): String {
        return StringBuilder(prefix).append(value).append(suffix).toString()
    }

    @JvmStatic
    fun textIntTextInt(prefix: String, first: Int, middle: String?, second: Int): String {
        // textIntTextInt("a", 1, "/", 2) gives "a1/2".
        return StringBuilder(prefix).append(first).append(middle).append(second).toString()
    }

    @JvmStatic
    fun textThenLong(prefix: String, value: Long): String {
        // The long is appended in decimal with no suffix, so textThenLong("t", 10L) gives "t10".
        return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    fun textThenUri(prefix: String, uri: Uri?): String {
        // The uri is appended through its toString, and a null uri appends null.
        return StringBuilder(prefix).append(uri).toString()
    }

    @JvmStatic
    fun textFragmentText(prefix: String, fragment: Fragment?, suffix: String?): String {
        // The fragment is appended through its toString; a null fragment appends null.
        return StringBuilder(prefix).append(fragment).append(suffix).toString()
    }

    @JvmStatic
    fun concatTwo(left: String?, right: String?): String {
        // Kotlin string templates turn null into "null", so concatTwo(null, "a") returns "nulla".
        return left + right
    }

    @JvmStatic
    fun concatThree(first: String?, second: String?, third: String?): String {
        // concatThree(null, null, null) gives nullnullnull; no argument makes it throw.
        return first + second + third
    }

    @JvmStatic
    fun appendIntChar(builder: StringBuilder, value: Int, character: Char): String {
        // The caller's builder is mutated in place and keeps the appended value after the call.
        builder.append(value).append(character)
        return builder.toString()
    }

    @JvmStatic
    fun appendIntText(builder: StringBuilder, value: Int, text: String?): String {
        // Like appendIntChar, this mutates the caller's builder. The returned String is a snapshot
        // that later appends to the builder do not change.
        builder.append(value).append(text)
        return builder.toString()
    }

    @JvmStatic
    fun appendTwo(builder: StringBuilder, first: String?, second: String?): String {
        // appendTwo on a builder holding "x" with "a" and null leaves "xanull" in it and returns
        // that text.
        builder.append(first).append(second)
        return builder.toString()
    }

    @JvmStatic
    fun appendThree(builder: StringBuilder, first: String?, second: String?, third: String?): String {
        builder.append(first).append(second).append(third)
        return builder.toString()
    }

    @JvmStatic
    fun formatFirstArgs(args: Array<Any?>, count: Int, format: String, tag: String?): String {
        // Only the first count entries of args reach the format; a count above args.size pads with
        // nulls, a negative count throws. The tag is not used.
        return String.format(format, *Arrays.copyOf(args, count))
    }

    @JvmStatic
    fun builderOf(prefix: String?): StringBuilder {
        // builderOf(null) holds the text null, not an empty builder.
        return StringBuilder().append(prefix)
    }

    @JvmStatic
    fun builderTextIntText(prefix: String, value: Int, suffix: String?): StringBuilder {
        // The builder itself is returned so the caller can keep appending; builderTextIntText("p",
        // 7, "s") holds "p7s".
        return StringBuilder(prefix).append(value).append(suffix)
    }

    @JvmStatic
    fun builderTextLongText(prefix: String, value: Long, suffix: String?): StringBuilder {
        // Same as builderTextIntText with a Long, so ("id", 5L, null) holds "id5null".
        return StringBuilder(prefix).append(value).append(suffix)
    }

    @JvmStatic
    fun builderOfTwo(first: String?, second: String?): StringBuilder {
        return StringBuilder().append(first).append(second)
    }

    @JvmStatic
    fun builderOfThree(prefix: String, middle: String?, suffix: String?): StringBuilder {
        // builderOfThree("a", null, "c") holds "anullc".
        return StringBuilder(prefix).append(middle).append(suffix)
    }

    @JvmStatic
    fun logTextInt(prefix: String, value: Int, tag: String?) {
        // A null tag is passed straight to Log.d.
        Log.d(tag, StringBuilder(prefix).append(value).toString())
    }

    @JvmStatic
    fun concatTwoFirstRequired(prefix: String, suffix: String?): String {
        // concatTwoFirstRequired("a", null) gives "anull".
        return StringBuilder(prefix).append(suffix).toString()
    }

    @JvmStatic
    fun B() {
    }

    @JvmStatic
    fun C() {
    }

    @JvmStatic
    fun D() {
    }

    @JvmStatic
    fun productPlus(value: Double, multiplier: Double, factor: Double, addend: Double): Double {
        // Evaluated left to right, so productPlus(2.0, 3.0, 4.0, 1.0) is 2*3*4+1 = 25.0.
        return value * multiplier * factor + addend
    }

    @JvmStatic
    fun rescale(value: Float, source: Float, multiplier: Float, addend: Float): Float {
        // Maps a value by offset and scale: rescale(5f, 2f, 10f, 1f) is (5-2)*10+1 = 31f.
        return (value - source) * multiplier + addend
    }

    @JvmStatic
    fun scaledHash(text: String, offset: Int, multiplier: Int): Int {
        // Int arithmetic wraps silently on overflow; the result is hashCode-derived and may be
        // negative.
        return (text.hashCode() + offset) * multiplier
    }

    @JvmStatic
    fun x() {
    }
}
