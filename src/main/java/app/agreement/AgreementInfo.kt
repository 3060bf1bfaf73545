/*
 * Typed list item holding an agreement URL, initially an empty string.
 */
package app.agreement

import com.oblenor.common.entity.TypedItem

class AgreementInfo(itemType: Int) : TypedItem(itemType) {
    var agreementUrl = ""
}
