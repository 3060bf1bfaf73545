/*
 * Empty class whose private constructor prevents any instance being created.
 */
package app.jsbridge

class JsBridgeUtilD private constructor()
