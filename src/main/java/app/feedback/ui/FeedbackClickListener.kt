/*
 * Closes the feedback screen when its view is clicked. For every action type it hides the Sobot
 * fragment's panel and keyboard and finishes the activity. For action type 0 it first calls
 * ZCSobotApi.outCurrentUserZCLibInfo and clears AppSettings.sobotLoggedIn.
 */
package app.feedback.ui

import android.view.View
import settings.AppSettings
import com.sobot.chat.ZCSobotApi
import com.oblenor.feature.feedback.view.activity.FeedbackActivity

/**
 * 按钮点击事件处理
 */
class FeedbackClickListener(
    val activity: FeedbackActivity, val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                ZCSobotApi.outCurrentUserZCLibInfo(activity)
                AppSettings.sobotLoggedIn = false
                activity.sobotFragment?.hidePanelAndKeyboard()
                activity.finish()
            }

            else -> {
                activity.sobotFragment?.hidePanelAndKeyboard()
                activity.finish()
            }
        }
    }
}
