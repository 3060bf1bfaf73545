package app.logging;

import java.util.HashMap;

public final class ObjectAppender {
    /**
     * Appends null as "null", arrays as bracketed comma-separated elements and anything else
     * through toString. hashMap holds the object arrays now being appended and must be non-null
     * when obj is an object array.
     */
    public static void appendValue(StringBuilder sb, Object obj, HashMap hashMap) {
        if (obj == null) {
            sb.append("null");
            return;
        }
        if (obj.getClass().isArray()) {
            if (obj instanceof boolean[]) {
                boolean[] booleans = (boolean[]) obj;
                sb.append('[');
                int length = booleans.length;
                // The separator follows every element but the last: {true, false} gives [true,
                // false], and an empty array gives [].
                for (int index = 0; index < length; index++) {
                    sb.append(booleans[index]);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(']');
                return;
            }
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                sb.append('[');
                int length = bytes.length;
                for (int index = 0; index < length; index++) {
                    sb.append((int) bytes[index]);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(']');
                return;
            }
            if (obj instanceof char[]) {
                char[] chars = (char[]) obj;
                sb.append('[');
                int length = chars.length;
                for (int index = 0; index < length; index++) {
                    // Chars print as characters, not codes: {'a', 'b'} gives [a, b].
                    sb.append(chars[index]);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                sb.append(']');
                return;
            }
            if (obj instanceof short[]) {
                short[] shorts = (short[]) obj;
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
            if (obj instanceof int[]) {
                int[] ints = (int[]) obj;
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
            if (obj instanceof long[]) {
                long[] longs = (long[]) obj;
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
            if (obj instanceof float[]) {
                float[] floats = (float[]) obj;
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
            if (obj instanceof double[]) {
                double[] doubles = (double[]) obj;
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
            // Every non-primitive array is an Object[]; nested primitive arrays are handled when
            // the recursive call reaches them.
            Object[] objects = (Object[]) obj;
            sb.append('[');
            // arrays already being appended are tracked to stop self-references
            if (hashMap.containsKey(objects)) {
                sb.append("...");
            } else {
                // HashMap matches arrays by identity, so only the same instance is caught; an
                // array holding itself prints as [[...]].
                hashMap.put(objects, null);
                int length = objects.length;
                for (int index = 0; index < length; index++) {
                    appendValue(sb, objects[index], hashMap);
                    if (index != length - 1) {
                        sb.append(", ");
                    }
                }
                // Removed once its elements are done, so the same array appearing twice side by
                // side prints in full both times; only nesting inside itself is cut short.
                hashMap.remove(objects);
            }
            sb.append(']');
            return;
        }
        // A throwing toString is reported on stderr and replaced by a placeholder, so the rest of
        // the message is still built.
        try {
            sb.append(obj.toString());
        } catch (Throwable th) {
            System.err.println("SLF4J: Failed toString() invocation on an object of type [" + obj.getClass().getName() + "]");
            System.err.println("Reported exception:");
            th.printStackTrace();
            sb.append("[FAILED toString()]");
        }
    }
}
