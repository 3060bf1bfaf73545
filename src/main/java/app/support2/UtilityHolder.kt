/*
 * Declares a class that cannot be instantiated and has only an empty companion object.
 */
package app.support2

class UtilityHolder private constructor() {

    companion object
}
