/*
 * Declares a class with no members whose private constructor blocks creation from outside it.
 */
package adapter

class EmptyHolder private constructor()
