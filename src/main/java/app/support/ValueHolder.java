/*
 * Pairs a name with a CropCallback2; the CropHelper argument is not kept.
 */
package app.support;

public final class ValueHolder {

    public final CropCallback2 target;

    public final String name;

    public ValueHolder(CropHelper helper, String name, CropCallback2 target)
    {
        this.target = target;
        this.name = name;
    }

}
