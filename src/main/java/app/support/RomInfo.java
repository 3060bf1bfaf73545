/*
 * Holds a ROM name and version. getName returns the name, and getDescription returns toString,
 * which joins both fields. A null name or version reads as empty text, so a null version prints as
 * "romName: foo romVersion: " and never as null.
 */
package app.support;

public final class RomInfo {
    public String romName;
    public String romVersion;

    public final String getRomName() {
        return romName != null ? romName : "";
    }

    public final String getName() {
        return getRomName();
    }

    public final String getDescription() {
        return toString();
    }

    /**
     * Rom名字和版本号拼装字符串
     */
    @Override
    public final String toString() {
         StringBuilder builder = new StringBuilder();
         builder.append("romName: ").append(getRomName())
             .append(" romVersion: ").append(romVersion != null ? romVersion : "");
         return builder.toString();
    }
}
