package app.impl;

/**
 * Marks a task implementation; TaskImpl is the one there is.
 */
public interface Contract {
}
