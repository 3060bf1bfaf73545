/*
 * Declares a marker annotation that takes no parameters.
 */
package com.oblenor.feature.home.view.widget

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * SOURCE retention drops it at compile time, so reflection never sees it.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ShapeType
