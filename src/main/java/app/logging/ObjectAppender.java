/*
 * Renders any value into a StringBuilder for log text, giving arrays a readable bracketed form
 * instead of their default toString. Each primitive array type has its own branch, and object
 * arrays recurse into appendValue per element, sharing one map of arrays currently on the
 * recursion path. A toString that throws is reported to standard error and replaced by a fixed
 * marker, so a faulty object does not abort building the message.
 */
package app.logging;

import java.util.HashMap;

public final class ObjectAppender {
    /**
     * Appends null as "null", arrays as bracketed comma-separated elements and anything else
     * through toString. seenArrays holds the object arrays now being appended and must be non-null
     * when value is an object array.
     */
    public static void appendValue(StringBuilder sb, Object value, HashMap seenArrays) {
        if (value == null) {
            sb.append("null");
            return;
        }
        // Arrays are tested before toString because an array's own toString prints only its type
        // and identity hash, not its elements.
        if (value.getClass().isArray()) {
            if (value instanceof boolean[]) {
                boolean[] booleans = (boolean[]) value;
                sb.append('[');
                int length = booleans.length;
                for (int index = 0; index < length; index++) {
                    // Each branch puts ", " between elements but not after the last, so {true,
                    // false} renders as "[true, false]" and an empty array as "[]".
                    sb.append(booleans[index]);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(']');
                return;
            }
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                sb.append('[');
                int length = bytes.length;
                for (int index = 0; index < length; index++) {
                    // Bytes are cast to int so they print as numbers, for example -1 as "-1".
                    sb.append((int) bytes[index]);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(']');
                return;
            }
            if (value instanceof char[]) {
                char[] chars = (char[]) value;
                sb.append('[');
                int length = chars.length;
                for (int index = 0; index < length; index++) {
                    // Char elements print as the characters themselves, so {'a', 'b'} renders as
                    // "[a, b]".
                    sb.append(chars[index]);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(']');
                return;
            }
            if (value instanceof short[]) {
                short[] shorts = (short[]) value;
                sb.append('[');
                int length = shorts.length;
                for (int index = 0; index < length; index++) {
                    sb.append((int) shorts[index]);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(']');
                return;
            }
            if (value instanceof int[]) {
                int[] ints = (int[]) value;
                sb.append('[');
                int length = ints.length;
                for (int index = 0; index < length; index++) {
                    sb.append(ints[index]);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(']');
                return;
            }
            if (value instanceof long[]) {
                long[] longs = (long[]) value;
                sb.append('[');
                int length = longs.length;
                for (int index = 0; index < length; index++) {
                    sb.append(longs[index]);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(']');
                return;
            }
            if (value instanceof float[]) {
                float[] floats = (float[]) value;
                sb.append('[');
                int length = floats.length;
                for (int index = 0; index < length; index++) {
                    sb.append(floats[index]);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(']');
                return;
            }
            if (value instanceof double[]) {
                double[] doubles = (double[]) value;
                sb.append('[');
                int length = doubles.length;
                for (int index = 0; index < length; index++) {
                    sb.append(doubles[index]);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(']');
                return;
            }
            // Any array that matched none of the primitive branches is an array of references, so
            // this cast holds.
            Object[] objects = (Object[]) value;
            sb.append('[');
            // arrays already being appended are tracked to stop self-references
            if (seenArrays.containsKey(objects)) {
                // For Object[] a = {1, a} this yields "[1, [...]]": the outer call registers a,
                // appends 1, and the nested call finds a and writes "..." between its brackets.
                sb.append("...");
            } else {
                // Arrays compare by identity in a HashMap, so the same array instance is detected
                // even when another array holds equal elements.
                seenArrays.put(objects, null);
                int length = objects.length;
                for (int index = 0; index < length; index++) {
                    appendValue(sb, objects[index], seenArrays);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                // Removing the array after its elements lets the same array appear twice side by
                // side, as in {x, x}, and still print in full both times.
                seenArrays.remove(objects);
            }
            sb.append(']');
            return;
        }
        // A throwing toString is caught so the rest of the message can still be built, with
        // "[FAILED toString()]" in its place.
        try {
            sb.append(value.toString());
        } catch (Throwable throwable) {
            System.err.println("SLF4J: Failed toString() invocation on an object of type [" + value.getClass().getName() + "]");
            System.err.println("Reported exception:");
            throwable.printStackTrace();
            sb.append("[FAILED toString()]");
        }
    }
}
