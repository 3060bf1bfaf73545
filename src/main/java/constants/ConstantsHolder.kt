/*
 * Declares a class that cannot be created from outside, because its constructor is private.
 */
package constants

class ConstantsHolder private constructor()
