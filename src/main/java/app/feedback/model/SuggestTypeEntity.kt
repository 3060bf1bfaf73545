/*
 * Mutable item of the feedback type list; isFirst and isLast can only be turned on, through
 * markFirst and markLast, and stay on afterwards.
 */
package app.feedback.model

import com.oblenor.common.entity.TypedItem

/**
 * One feedback type row: id and name from the server's type map; isFirst and isLast pick the
 * rounded row backgrounds, isSelected the chosen type.
 */
class SuggestTypeEntity : TypedItem() {
    var id: Int = 0
    var name: String? = null
    var isSelected = false
    var isFirst = false
        private set
    var isLast = false
        private set

    fun markFirst() {
        isFirst = true
    }

    fun markLast() {
        isLast = true
    }
}
