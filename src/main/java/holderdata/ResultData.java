package holderdata;

/**
 * Marks the result half of an answer kept on a ListenerHolder.
 */
public interface ResultData {
}
