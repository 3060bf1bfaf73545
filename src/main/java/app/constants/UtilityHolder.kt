package app.constants

/**
 * Private constructor, so this holder can never be instantiated.
 */
class UtilityHolder private constructor()
