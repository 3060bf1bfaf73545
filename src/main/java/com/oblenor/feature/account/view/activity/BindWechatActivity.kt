/*
 * Shows the WeChat avatar and nickname carried in the launching intent and asks the user to
 * confirm binding. Confirm finishes with RESULT_OK and cancel with RESULT_CANCELED, so the caller
 * learns the choice from its activity result.
 */
package com.oblenor.feature.account.view.activity

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.os.Bundle
import app.image2.ImageLoader
import app.image2.ImageSource
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.account.BindWechatStation
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class BindWechatActivity : BaseCompatActivity() {
    override fun getTitleResId(): Int = R.string.account_bindwechat_title

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.btn_confirm) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (view?.id == R.id.tv_cancel) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.account_activity_bind_wechat)
        // Each value comes from its own BindWechatStation instance parsing the same intent.
        val avatar = BindWechatStation().also { it.parseIntent(intent) }.avatar
        val nickname = BindWechatStation().also { it.parseIntent(intent) }.nickname
        val imageView = findViewById<ImageView>(R.id.iv_avatar)
        LogUtil.d("avatar:{}", avatar)
        LogUtil.d("nickname:{}", nickname)
        // With an empty avatar the image view keeps whatever the layout gives it; otherwise the
        // loaded image is cropped to a circle.
        if (!StringUtils.isEmpty(avatar)) {
            LogUtil.d("url:{}", avatar)
            ImageLoader.fromFragmentActivity(this).load(ImageSource(avatar).resolveSource()).applyFileStrategy(avatar).circleCrop().into(imageView)
        }
        val textView = findViewById<TextView>(R.id.tv_nickname)
        textView?.text = nickname
        // Both buttons share navClickListener from the base class.
        val onClickListener = navClickListener
        val button = findViewById<Button>(R.id.btn_confirm)
        button.setOnClickListener(onClickListener)
        val cancelButton = findViewById<TextView>(R.id.tv_cancel)
        cancelButton.setOnClickListener(onClickListener)
    }

}
