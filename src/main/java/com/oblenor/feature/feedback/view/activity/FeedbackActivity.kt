/*
 * Hosts the customer-service chat. onCreate builds the SDK's Information through
 * createInformation, then either embeds a SobotChatFragment in fl_layout or, through
 * doSobotShowError, opens the SDK's own chat screen and finishes. Text from the launching intent,
 * if not empty, is sent to an operator automatically. The activity clears notification id 1001 and
 * registers with EventBus, and onZCServerConnectStatus shows or hides the close-chat button.
 * onWindowFirstShow later hides the fragment's left and right title views.
 */
package com.oblenor.feature.feedback.view.activity

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.enumtype.SobotAutoSendMsgMode
import com.sobot.chat.api.model.Information
import com.sobot.chat.conversation.SobotChatFragment
import com.sobot.chat.widget.statusbar.StatusBarCompat
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.event.FeedBackStatusEvent
import com.oblenor.common.event.NotificationEvent
import com.oblenor.common.router.feedback.HomeStation
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.feedback.ui.FeedbackClickListener
import app.support.AppContext
import app.support.CrashReporter
import settings.AppSettings
import constants.FeedbackConstants
import session.UserSession
import identity.RandomIdGenerator
import java.util.HashMap

class FeedbackActivity : BaseCompatActivity(), FeedBackStatusEvent {

  /**
   * Close-chat button; its visibility is set in onCreate and then changed by every
   * connection-status callback.
   */
  private var closeChatView: TextView? = null

  /**
   * Set only on the embedded-fragment path; back navigation and doSobotShowError branch on whether
   * it is null.
   */
  var sobotFragment: SobotChatFragment? = null

  public override fun onCreate(savedInstanceState: Bundle?) {
    // A window feature must be requested before content is added, so this has to come before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    super.onCreate(savedInstanceState)
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    setContentView(R.layout.activity_feedback)

    closeChatView = findViewById(R.id.tv_close_chat)
    // When false, the button keeps its layout visibility and the SDK's outCurrentUserZCLibInfo is
    // called for this activity.
    val closeCustomerServiceVisible = AppSettings.needShow
    if (closeCustomerServiceVisible) {
      closeChatView?.visibility = View.VISIBLE
    } else {
      ZCSobotApi.outCurrentUserZCLibInfo(this)
    }
    // The same listener class serves both views, told apart only by the integer argument.
    closeChatView?.setOnClickListener(
      FeedbackClickListener(this, 0)
    )
    val iv_back = findViewById<TextView>(R.id.iv_back)
    iv_back?.setOnClickListener(FeedbackClickListener(this, 1))

    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    StatusBarCompat.setStatusBarColor(this, ColorUtils.getColor(R.color.colorWhite))

    // The intent's text becomes the auto-sent message. The second parse supplies defaultType,
    // which picks between the SDK activity and the embedded fragment.
    val station = HomeStation()
    station.parseIntent(this.intent)
    val text = station.text
    val ticketStation = HomeStation()
    ticketStation.parseIntent(this.intent)
    if (ticketStation.defaultType) {
      doSobotShowError(text)
    } else {
      val obj = createInformation(text)
      val bundle = Bundle()
      // Key under which the Information is placed in the fragment's arguments bundle.
      val SOBOT_BUNDLE_INFO = "sobot_bundle_info"

      bundle.putSerializable(SOBOT_BUNDLE_INFO, obj)
      val initFragment =
        SobotChatFragment.newInstance(
          bundle
        )
      sobotFragment = initFragment

      val supportFragmentManager = supportFragmentManager
      val beginTransaction = supportFragmentManager.beginTransaction()
      beginTransaction.replace(R.id.fl_layout, sobotFragment!!)
      try {
        // commitAllowingStateLoss lets the transaction go through even after state is saved. If it
        // throws anyway, the error is reported and the SDK activity is opened instead.
        beginTransaction.commitAllowingStateLoss()
      } catch (e: Exception) {
        LogUtil.e(e)
        CrashReporter.reportException(e)
        doSobotShowError(text)
      }
    }

    // 清除反馈通知
    LogUtil.d("cancel notifyId:{}", 1001)
    (EventBus.get(NotificationEvent::class.java) as NotificationEvent).onNotificationCancel(
      1001
    )

    // The same id 1001 is passed to NotificationEvent and to the system NotificationManager. A
    // null manager skips the second cancel.
    val manager =
      ActivityRegistry.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    manager?.cancel(
      1001
    )
    // Registered last in onCreate and undone in onDestroy.
    EventBus.register(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.unregister(this)
  }

  /**
   * A null status counts as disconnected and hides the button, overriding what onCreate set.
   */
  override fun onZCServerConnectStatus(serverConnectStatus: Boolean?) {
    if (serverConnectStatus != null && serverConnectStatus) {
      closeChatView?.visibility = View.VISIBLE
    } else {
      closeChatView?.visibility = View.GONE
    }
  }

  override fun onWindowFirstShow() {
    super.onWindowFirstShow()
    // The title views are found by resource name through getResId. If the fragment has no view
    // yet, the safe calls skip the lookup.
    if (sobotFragment != null) {
      sobotFragment?.view?.findViewById<View>(sobotFragment!!.getResId("sobot_tv_right"))?.visibility =
        View.GONE
      sobotFragment?.view?.findViewById<View>(sobotFragment!!.getResId("sobot_tv_left"))?.visibility =
        View.GONE
    }
  }

  @Suppress("DEPRECATION")
  override fun onBackNavigationClick() {
    LogUtil.d("onBackNavigationClick")
    // With an embedded chat the activity simply finishes; otherwise the base class handles back.
    if (sobotFragment != null) {
      finish()
    } else {
      super.onBackNavigationClick()
    }
  }


  @Suppress("SameParameterValue")
  private fun doSobotShowError(message: String?) {
    LogUtil.d("doSobotShowError message:{}", message)
    // Builds a fresh Information from the same message, so the SDK screen still auto-sends it.
    ZCSobotApi.openZCChat(this, createInformation(message))
    if (sobotFragment != null) {
      sobotFragment!!.hidePanelAndKeyboard()
    }
    // Finishing leaves the user in the SDK's chat screen. This runs on both the defaultType path
    // and a failed commit; in the second case the fragment exists, so its panel and keyboard are
    // hidden first.
    finish()
  }

  companion object {

    private const val DEFAULT_STATUS = -1

    private fun createInformation(message: String?): Information {
      LogUtil.d("createInformation message:{}", message)
      val informationFromServer =
        Information().apply {
          setApp_key(FeedbackConstants.SOBOT_APP_KEY)
          setPartnerid(AppSettings.getServerName())
          setUser_nick(UserSession.getInstance().user.name)
          setUser_name("")
          setUser_tels("")
          setUser_emails("")
          setFace("")
          setQq("")
          setRemark("")
          setVisit_title("后台地址")
          setVisit_url(
            if (ActivityRegistry.getApp() is AppContext) "https://www.petapp.example" else ""
          )
          setArtificialIntelligence(false)
          setUseVoice(false)
          setUseRobotVoice(false)
          setHideMenuFile(false)
          setService_mode(DEFAULT_STATUS)
          setTransferKeyWord(
            hashSetOf(
              "转人工", "人工"
            )
          )
        }
      val customerFields = HashMap<String, String>()
      // Sent to the service as a custom customer field.
      customerFields["umid"] = RandomIdGenerator.getUMIDString()
      informationFromServer.customer_fields = customerFields
      informationFromServer.setShowCloseBtn(false)
      informationFromServer.setShowCloseSatisfaction(true)
      informationFromServer.setShowLeftBackPop(true)
      informationFromServer.setShowSatisfaction(true)
      informationFromServer.setCanBackWithNotEvaluation(false)
      // A null or empty message leaves autoSendMsgMode unset, so nothing is sent automatically.
      if (!StringUtils.isEmpty(message)) {
        informationFromServer.autoSendMsgMode =
          SobotAutoSendMsgMode.SendToOperator.setContent(message)
      }
      return informationFromServer
    }
  }
}
