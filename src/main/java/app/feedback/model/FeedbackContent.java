/*
 * Mutable holder for a feedback text body; content starts as an empty string, and the setter
 * stores whatever value it is given.
 */
package app.feedback.model;

import com.oblenor.common.entity.TypedItem;

import org.jetbrains.annotations.NotNull;

public final class FeedbackContent extends TypedItem {

    @NotNull
    private String content = "";

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }
}
