/*
 * Empty class whose private constructor prevents any instance being created.
 */
package app.jsbridge

class JsBridgeUtilF private constructor()
