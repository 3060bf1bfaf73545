/*
 * Picks a group from a member list and loads its members and device count together. The group with
 * the requested id is preferred, with an admin group as the fallback. Both repository requests are
 * zipped through GroupMembersUpdateFunction, which also gets the chosen group and the full list.
 */
package app.device.subscriber

import app.device.model.MemberInfo
import com.oblenor.feature.device.presenter.DeviceGroupPresenter
import com.oblenor.lib.log.LogUtil
import io.reactivex.Observable

internal class SelectGroupLambda(private val groupId : Long,
    private val mDeviceGroupPresenter : DeviceGroupPresenter,
    private val from : Boolean ): (MutableList<MemberInfo>?) -> Observable<Any> {
    override fun invoke(groupList : MutableList<MemberInfo>?): Observable<Any> {

        var selectGroup: MemberInfo? = null
        var adminGroup: MemberInfo? = null
        // The scan stops at the first id match, so only groups before the match can set
        // adminGroup. Later admin groups overwrite earlier ones. For example, with [A admin id 1,
        // B id 2, C admin id 3]: groupId 2 selects B, and groupId 9 falls back to C.
        for (group in groupList!!) {
            if (groupId == group.id) {
                selectGroup = group
                break
            }
            if (group.isAdmin) {
                adminGroup = group
            }
        }
        // With no match and no admin group, !! throws a NullPointerException. A null groupList
        // throws earlier, at the loop.
        val group = (if (selectGroup != null) selectGroup else adminGroup)!!
        LogUtil.d(
            "size:{} selectGroup:{} adminGroup:{} group:{}",
            groupList.size,
            selectGroup,
            adminGroup,
            group
        )
        // zip pairs the first member result with the first count result and emits only when both
        // requests have produced a value.
        return Observable.zip(
            mDeviceGroupPresenter.repository.getGroupMembers(
                group.id,
                from
            ),
            mDeviceGroupPresenter.repository.getGroupDeviceCount(from, group.id),
            GroupMembersUpdateFunction(mDeviceGroupPresenter, group, groupList)
        )
    }

}
