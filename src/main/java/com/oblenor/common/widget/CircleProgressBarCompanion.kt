/*
 * Declares an empty class whose only constructor is private, so no other code can create it.
 */
package com.oblenor.common.widget

class CircleProgressBarCompanion private constructor()
