/*
 * Requests inbox messages after the given last ids from the GetList path on the server host. It
 * then maps the parsed InboxMessageList to its inner list through adapter kind 3, with a null list
 * replaced by an empty LinkedList.
 */
package app.upload

import app.support.AppInfo
import com.oblenor.common.entity.InboxMessageList
import com.oblenor.lib.log.LogUtil
import network.HttpClient

class MsgListApi : HttpClient() {
    val getListPath = "/pusher.MsgApi/GetList"
    fun getMsgList(id: Long, platId: Long): io.reactivex.Observable<*> {
        LogUtil.d("lastId:{},scene{}", id,"")
        val params = HashMap<String, Any>(3)
        params["lastId"] = id
        params["platLastId"] = platId
        val scene = ""
        if (scene != "default") {
            params["scene"] = ""
        }
        // The request goes through the shared HttpClient instance rather than through this object.
        return HttpClient.getInstance()
            .request(
                StringBuilder(AppInfo.getNetworkManager().serverHost)
                    .append(getListPath).toString(),
                params, InboxMessageList::class.java, false
            ).map(
                KotlinFunctionAdapter(3, NullToEmptyList as (Any?) -> Any?)
            )
    }

}
