/*
 * Non-instantiable holder of constants; the values must stay distinct from each other and from the
 * header's 0 so rows can be told apart.
 */
package viewtype;

/**
 * View types of the feedback reply list beside the reply header (0): a post, the footer of an
 * open feedback and the footer of a closed one.
 */
public final class SuggestViewType {

    public static final int ITEM = 1;
    public static final int FOOTER = 2;
    public static final int FOOTER_CLOSED = 3;

    private SuggestViewType() {
    }
}
