/*
 * A single-method contract, generic over the type of item it renders.
 */
package ui;

/**
 * A settings row rendered from one item.
 */
public interface SettingsItemBinder<T> {

    void render(T item);
}
