/*
 * Immutable integer width and height pair.
 */
package app.support;

public final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Square form: one value sets both sides, so 5 gives 5 by 5.
     */
    public Size(int widthAndHeight) {
        this.width = widthAndHeight;
        this.height = widthAndHeight;
    }
}
