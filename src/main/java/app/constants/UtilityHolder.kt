package app.constants

/**
 * Private constructor; the one instance is Constants.DEFAULT_OPTIONS, made through the marker
 * constructor.
 */
class UtilityHolder private constructor() {
    constructor(marker: Any?) : this()
}
