/*
 * Mutable entity holding week and time display flags plus start, end and period strings, with the
 * time shown by default.
 */
package com.oblenor.common.entity

class WeekTimeSetting : BaseEntity() {
    var showWeek: Boolean = false
    var startTime: String = "0:0"
    var endTime: String = "0:0"
    var periodWeek: String = "每1天"
    var showTime: Boolean = true
}
