/*
 * Declares the single call through which an adapter hands a holder its item's data.
 */
package binding;

/**
 * A holder that an adapter renders with its item.
 */
public interface Bindable {

    void render(Object data);
}
