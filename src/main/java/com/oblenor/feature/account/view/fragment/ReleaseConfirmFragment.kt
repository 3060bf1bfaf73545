/*
 * Shows the account-release conditions screen. A vertical RecyclerView renders the rows in items
 * through an inline adapter, which picks a header, condition or footer holder by item type. The
 * footer's confirm button is enabled only when every AgreementPopup row is confirmed and the
 * footer checkbox is ticked. Holder clicks reach onClick through the base class's shared listener;
 * onClick first checks for the tagged force-link text and otherwise handles cancel, confirm and
 * detail by view id. Each visibility change asks a lazily built ReleaseConfirmPresenter for
 * release info, and confirming records the confirm release type before the hosting
 * ReleaseAccountActivity moves to the revoke step.
 */
package com.oblenor.feature.account.view.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.dialog.ReleaseConfirmPresenterFactory
import app.agreement.AgreementInfo
import app.agreement.AgreementPopup
import views.ReleaseConfirmView
import app.dialog.CancelListener
import app.dialog.ConfirmDialog2
import app.dialog.ConfirmListener
import app.routes.RouteResolver
import accountui.CancelToggleListener
import accountui.ClickableDataSpan
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.feature.account.presenter.ReleaseConfirmPresenter
import com.oblenor.feature.account.view.activity.ReleaseAccountActivity
import com.oblenor.feature.account.view.holder.CancelConfirmFooterHolder
import com.oblenor.feature.account.view.holder.CancelConfirmHeaderHolder
import com.oblenor.feature.account.view.holder.CancelConfirmItemHolder
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import util.AccountConstants
import java.util.LinkedList

class ReleaseConfirmFragment : BaseCompatFragment(), ReleaseConfirmView {

    /**
     * Built on first access by ReleaseConfirmPresenterFactory.
     */
    val presenter: ReleaseConfirmPresenter by lazy(ReleaseConfirmPresenterFactory(this))
    /**
     * The rows the adapter renders, read by position for both the view type and the bound data.
     */
    val items = LinkedList<TypedItem>()
    var conditionList: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.account_fragment_release_confirm, null)

        conditionList = root.findViewById(R.id.rv_condition)
        conditionList?.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        conditionList?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemViewType(position: Int): Int {
                return items[position].getItemType()
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // View type 1 is the header, 0 a condition row and 2 the footer; any other type
                // gets an EmptyViewHolder. Condition rows and the footer receive the fragment's
                // shared click listener, but the header does not.
                return when (viewType) {
                    1 -> {
                        val convertView = LayoutInflater.from(parent.context).inflate(
                            R.layout.account_release_holder_header, parent, false
                        )

                        CancelConfirmHeaderHolder(convertView)
                    }
                    0 -> {
                        val convertView = LayoutInflater.from(parent.context).inflate(
                            R.layout.account_release_holder_item, parent, false
                        )

                        CancelConfirmItemHolder(convertView, topBarClickListener)
                    }

                    2 -> {
                        val convertView = LayoutInflater.from(parent.context).inflate(
                            R.layout.account_release_holder_footer, parent, false
                        )

                        CancelConfirmFooterHolder(convertView, topBarClickListener)
                    }
                    else -> {
                        EmptyViewHolder(parent)
                    }
                }
            }

            override fun getItemCount(): Int {
                return items.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

                //只绑定 check 定义
                if (holder is CancelConfirmFooterHolder) {
                    // The confirm button needs every AgreementPopup row in items to be confirmed;
                    // with no such rows this stays true and only the checkbox matters.
                    var allConfirmed = true
                    for (item in items) {
                        if (item is AgreementPopup) {
                            if (!item.isConfirm()) {
                                allConfirmed = false
                                break
                            }
                        }
                    }

                    val footer = holder as CancelConfirmFooterHolder

                    val item: TypedItem = items[position]
                    // A footer whose item is not an AgreementInfo is left unbound.
                    if (item is AgreementInfo) {
                        val checkBox = footer.checkBox
                        val confirmButton = footer.confirmButton
                        if (allConfirmed && checkBox.isChecked) {
                            confirmButton?.isEnabled = true
                            confirmButton?.setBackgroundResource(R.drawable.release_btn_yellew_bg)
                            confirmButton?.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                        } else {
                            confirmButton?.isEnabled = false
                            confirmButton?.setBackgroundResource(R.drawable.release_btn_gray_bg)
                            confirmButton?.setTextColor(ColorUtils.getColor(R.color.common_gray))
                        }
                        // The toggle listener receives allConfirmed as it was at this bind, so a
                        // later change in the rows needs a rebind to reach it.
                        checkBox.setOnCheckedChangeListener(
                            CancelToggleListener(
                                allConfirmed,
                                footer
                            )
                        )

                        val text = StringUtils.getStringRes(
                            R.string.account_release_confirm_footer_cb_title, null
                        )
                        val spannable = SpannableString(text)
                        val forceStr = StringUtils.getStringRes(
                            R.string.account_release_confirm_footer_force, null
                        )
                        // The force text is looked up inside the checkbox title; if it is absent,
                        // the notice view is not touched and keeps whatever text it had.
                        val beginInx =
                            spannable.indexOf(forceStr, 0, false)
                        if (beginInx >= 0) {
                            val clickableSpan =
                                ClickableDataSpan(
                                    forceStr,
                                    item,
                                    footer
                                )
                            // Makes only that substring clickable; LinkMovementMethod is needed
                            // for the span to receive taps.
                            spannable.setSpan(
                                clickableSpan,
                                beginInx,
                                beginInx + forceStr.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            val hovNotice = footer.noticeView
                            hovNotice?.text = spannable
                            hovNotice?.movementMethod = LinkMovementMethod.getInstance()
                        }
                    }
                } else if (holder is RenderItemViewHolder) {
                    holder.bind(items[position])
                }
            }
        }
        return root
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        // A view tagged under id_view_data with the force text is treated as the link. Its id_data
        // tag is the route to open, an empty route does nothing, and in either case the id checks
        // below are skipped.
        var text: Any? = view?.getTag(R.id.id_view_data)
        if (text is String) {
            val content = StringUtils.getStringRes(
                R.string.account_release_confirm_footer_force, null
            )
            if (text == content) {
                text = view?.getTag(R.id.id_data)
                if (text is String) {
                    if (!StringUtils.isEmpty(text)) {
                        RouteResolver.toStation(text).start(-1, this)
                    }
                }
                return
            }
        }

        when (view?.id) {
            R.id.tv_cancel -> {
                activity?.finish()
                //处理取消
            }
            R.id.btn_confirm -> {
                // Records the confirm release type before moving on; the cast requires the host to
                // be a ReleaseAccountActivity and throws otherwise.
                presenter.updateReleaseType(AccountConstants.RELEASE_TYPE_CONFIRM)
                (activity as ReleaseAccountActivity).navigateToRevoke(true)
                //处理下一步
            }
            R.id.tv_detail -> {
                // A new dialog is built on each tap: cancel only closes it, while confirm closes
                // it and finishes the activity.
                val dialog = ConfirmDialog2(context)
                dialog.setConfirmTextRes(R.string.account_release_dialog_confirm)
                dialog.setCancelTextRes(R.string.account_release_dialog_cancel)
                dialog.setContentRes(R.string.account_release_dialog_content)
                dialog.setShowCancel()
                dialog.cancelListener = CancelListener { dialog.dismiss() }
                dialog.confirmListener = ConfirmListener {
                    dialog.dismiss()
                    activity?.finish()
                }
                dialog.show()
            }
        }
    }

    override fun notifyVisibleToUserChanged(visibleToUser: Boolean) {
        super.notifyVisibleToUserChanged(visibleToUser)

        // visibilityChangeCount comes from the base class: 0 fetches with true, any positive count
        // fetches with false, and a negative count fetches nothing. The fetch runs whether the
        // page became visible or hidden.
        if (visibilityChangeCount == 0) {
            presenter.fetchReleaseInfo(true)
        } else if (visibilityChangeCount > 0) {
            presenter.fetchReleaseInfo(false)
        }
    }
}
