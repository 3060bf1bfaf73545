/*
 * An immutable holder: the text and both int colours are set once in the constructor and never
 * change.
 */
package tags;

/**
 * One tag of a TagLineView: its text and colours.
 */
public class TagItem {

    public final String text;
    public final int textColor;
    public final int backgroundColor;

    public TagItem(String text, int textColor, int backgroundColor) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }
}
