/*
 * Holds a phone number with its country code, both private, and uses both in equality, hashing and
 * toString.
 */
package app.device.model2

import com.oblenor.common.entity.BaseEntity

class DeviceSharePhone(
    private var phoneNumber: String,
    private var countryCode: String
) : BaseEntity() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceSharePhone) return false

        // Entries match only when number and country code are both equal, so the same number under
        // another code counts as different.
        if (phoneNumber != other.phoneNumber) return false
        if (countryCode != other.countryCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = phoneNumber.hashCode()
        result = 31 * result + countryCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceSharePhoneEntity(" +
                "phoneNumber=$phoneNumber, " +
                "countryCode=$countryCode" +
                ")"
    }
}
