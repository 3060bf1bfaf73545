/*
 * Immutable pair whose two final fields are set once by the constructor; null values are accepted
 * as given.
 */
package viewutil;

/**
 * One row of the winners carousel: the text and the icon to show.
 */
public final class WinnerInfo {

    public final String title;
    public final String imageUrl;

    public WinnerInfo(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }
}
