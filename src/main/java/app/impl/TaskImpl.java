/*
 * Final class implementing Contract that declares no members of its own.
 */
package app.impl;

public final class TaskImpl implements Contract {

}
