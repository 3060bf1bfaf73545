/*
 * Shows a scrolling list of help text lines whose content and styling depend on whether the host
 * activity is a DeviceHelpActivity. createContentView inflates the layout and attaches a
 * RecyclerView with an inline adapter. It then fills items from string resources and notifies the
 * adapter. The adapter turns each TextPayload into a plain TextView and styles it by its itemType.
 * For the entry at position 4 only, the adapter also turns the closing characters into a coloured,
 * underlined clickable span.
 */
package com.oblenor.feature.device.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.callback.HelpLinkSpan
import app.device.callback.NoOpClickSpan
import app.device.model2.TextPayload
import app.support.TextSizeUtil
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.feature.device.view.activity.DeviceHelpActivity
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.LinkedList

class DeviceHelpFragment : BaseCompatFragment() {

    /**
     * Assigned in createContentView and null before that.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Backing list for the adapter. getItemCount and getItemViewType read it with !!, so it must
     * be assigned before the RecyclerView lays out. Each createContentView call replaces it with a
     * new list.
     */
    var items: LinkedList<TextPayload>? = null

    override fun getTitleResId(): Int {
        // Uses the outline title when hosted by DeviceHelpActivity and the reset title for any
        // other host.
        return if (activity is DeviceHelpActivity) R.string.device_help_outline_title else R.string.device_help_reset_title
    }

    override fun isLoginInputPage(): Boolean = true
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container, since the returned view is handed back to the
        // caller.
        val view = inflater.inflate(R.layout.device_fragment_help, container, false)

        recyclerView = view.findViewById(R.id.rv_help)
        recyclerView?.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        // Inline adapter with no ViewHolder subclass. Each holder is a bare TextView, styled once
        // when created and given its text at bind time.
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

                val textview = TextView(parent.context)

                // Type 0 lines are 14sp in the black text colour, and every other type is 12sp in
                // the item-title colour. Under DeviceHelpActivity, type 0 is bold with 12dp of
                // padding below. Under any other host it gets 12dp above instead.
                return if (viewType == 0) {
                    textview.setTextColor(ColorUtils.getColor(R.color.colorBlackText))
                    TextSizeUtil.setTextSize(textview, 14f)
                    if (activity is DeviceHelpActivity) {
                        textview.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                        textview.setPadding(0, 0, 0, DensityUtil.dp2px(12f))
                    } else {
                        textview.setPadding(0, DensityUtil.dp2px(12f), 0, 0)
                    }
                    object : RecyclerView.ViewHolder(textview) {

                    }
                } else {
                    textview.setTextColor(ColorUtils.getColor(R.color.colorItemTitle))

                    TextSizeUtil.setTextSize(textview, 12f)
                    // Other types sit 4dp below the previous line. Outside DeviceHelpActivity they
                    // are also indented 13dp on the left.
                    if (activity is DeviceHelpActivity) {
                        textview.setPadding(0, DensityUtil.dp2px(4f), 0, 0)
                    } else {
                        textview.setPadding(DensityUtil.dp2px(13f), DensityUtil.dp2px(4f), 0, 0)
                    }
                    object : RecyclerView.ViewHolder(textview) {

                    }
                }
            }

            // Throws if items is still null, which is why createContentView fills the list before
            // notifying the adapter.
            override fun getItemCount(): Int = items!!.size

            override fun getItemViewType(position: Int): Int = items!![position].itemType

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // onCreateViewHolder builds every holder around a TextView, so holders from it
                // always pass this check.
                if (holder.itemView is TextView) {
                    if (activity is DeviceHelpActivity) {
                        // the fifth line ends in a clickable, underlined link
                        if (position == 4) {
                            // One range, the last four characters, carries the underline,
                            // HelpLinkSpan and the blue colour. For a 30-character text that range
                            // is indexes 26 to 30. text must be non-null and at least four
                            // characters long, or the !! or setSpan throws. LinkMovementMethod is
                            // what lets the clickable span receive taps.
                            val s = SpannableString(items!![position].text)

                            s.setSpan(UnderlineSpan(),
                                items!![position].text!!.length - 4,
                                items!![position].text!!.length,
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // HelpLinkSpan is given this fragment.
                            s.setSpan(HelpLinkSpan(this@DeviceHelpFragment),
                                items!![position].text!!.length - 4,
                                items!![position].text!!.length,
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            s.setSpan(
                                ForegroundColorSpan(ColorUtils.getColor(R.color.colorBlueText)),
                                items!![position].text!!.length - 4,
                                items!![position].text!!.length,
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            (holder.itemView as TextView).text = s
                            (holder.itemView as TextView).movementMethod = LinkMovementMethod.getInstance()

                        } else {
                            (holder.itemView as TextView).text = items!![position].text
                        }
                    } else {
                        // the link here stops one character before the end of the text
                        if (position == 4) {
                            // For a 30-character text the range is 25 to 29, which leaves index 29
                            // plain. Here text needs at least five characters.
                            val s = SpannableString(items!![position].text)

                            s.setSpan(UnderlineSpan(),
                                items!![position].text!!.length - 5,
                                items!![position].text!!.length - 1,
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // NoOpClickSpan is built without the fragment, unlike the HelpLinkSpan
                            // branch.
                            s.setSpan(NoOpClickSpan(),
                                items!![position].text!!.length - 5,
                                items!![position].text!!.length - 1,
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            s.setSpan(
                                ForegroundColorSpan(ColorUtils.getColor(R.color.colorBlueText)),
                                items!![position].text!!.length - 5,
                                items!![position].text!!.length - 1,
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            (holder.itemView as TextView).text = s
                            (holder.itemView as TextView).movementMethod = LinkMovementMethod.getInstance()

                        } else {
                            (holder.itemView as TextView).text = items!![position].text
                        }
                    }
                }
            }

        }

        // Outline list: one TextPayload() entry followed by six TextPayload(1) entries. Position 4
        // is device_help_outline_4, which is the entry bound with the link span.
        if (activity is DeviceHelpActivity) {
            items = LinkedList()

            items?.add(TextPayload().apply {
                text = StringUtils.getString(R.string.device_help_outline_content, null)
            })
            items?.add(TextPayload(1).apply {
                text = StringUtils.getString(R.string.device_help_outline_1, null)
            })
            items?.add(TextPayload(1).apply {
                text = StringUtils.getString(R.string.device_help_outline_2, null)
            })
            items?.add(TextPayload(1).apply {
                text = StringUtils.getString(R.string.device_help_outline_3, null)
            })
            items?.add(TextPayload(1).apply {
                text = StringUtils.getString(R.string.device_help_outline_4, null)
            })
            items?.add(TextPayload(1).apply {
                text = StringUtils.getString(R.string.device_help_outline_5, null)
            })
            items?.add(TextPayload(1).apply {
                text = StringUtils.getString(R.string.device_help_outline_6, null)
            })
        }
        else {
            // Reset list mixes TextPayload() and TextPayload(1) entries. Position 4 is
            // device_help_reset_3_1, which is the entry that gets the link span.
            items = LinkedList()

            items?.add(TextPayload().apply {
                text = StringUtils.getString(R.string.device_help_reset_1, null)
            })
            items?.add(TextPayload().apply {
                text = StringUtils.getString(R.string.device_help_reset_2, null)
            })
            items?.add(TextPayload(1).apply {
                text = StringUtils.getString(R.string.device_help_reset_2_1, null)
            })
            items?.add(TextPayload().apply {
                text = StringUtils.getString(R.string.device_help_reset_3, null)
            })
            items?.add(TextPayload(1).apply {
                text = StringUtils.getString(R.string.device_help_reset_3_1, null)
            })
            items?.add(TextPayload().apply {
                text = StringUtils.getString(R.string.device_help_reset_4, null)
            })
            items?.add(TextPayload().apply {
                text = StringUtils.getString(R.string.device_help_reset_5, null)
            })
        }
        // The adapter was attached while items was still null, so it is told here that its
        // contents changed.
        recyclerView?.adapter?.notifyDataSetChanged()
        return view
    }
}
