package holderdata;

/**
 * Marks the error half of an answer kept on a ListenerHolder.
 */
public interface ErrorData {
}
