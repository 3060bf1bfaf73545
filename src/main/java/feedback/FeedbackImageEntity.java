package feedback;

import media.ImageInfo;

/**
 * An image picked for a suggestion reply; an entry without a path is the grid's add cell.
 */
public class FeedbackImageEntity extends ImageInfo {
    /** Shows the delete mark on the image's cell. */
    public boolean showDelete;
}
