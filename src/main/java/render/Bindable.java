/*
 * Implementers write only bind. render just forwards to it, so overriding render would skip bind.
 */
package render;

/**
 * A holder bound with one untyped item; render is the adapter-facing name of bind.
 */
public interface Bindable {

    void bind(Object data);

    default void render(Object data) {
        bind(data);
    }
}
