/*
 * Declares an empty class whose private constructor blocks outside creation.
 */
package util

class UtilHolder private constructor()
