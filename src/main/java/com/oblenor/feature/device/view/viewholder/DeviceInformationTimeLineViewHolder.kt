/*
 * Binds one timeline row of device information from a ChatMessageItem: a HH:mm time, the message
 * text, a line under the row and a round icon. render first sizes, colours and pads child and
 * parent entries differently. It then builds the text along one path: explicit highlight spans, a
 * trailing force-clean or force-calibrate phrase made into a span that holds this holder, a cat
 * name or track-cat phrase made into a span, or plain text. The icon depends on the device model,
 * and parent rows that have an image URL load a bitmap asynchronously.
 */
package com.oblenor.feature.device.view.viewholder

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.chart.CalibrateFlowSpan
import app.chart.CatTimeLineSpan
import app.chart.EntityTimeLineSpan
import app.chart.ForceCleanTimeLineSpan
import devicelistener.Message2
import app.device.model2.CatInfo
import app.device.model2.ChatMessageItem

import com.lihang.ShadowLayout
import com.oblenor.common.entity.BaseEntity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

import app.image2.ImageLoader
import app.image2.ImageSource

import com.oblenor.common.widget.recyclerview.Bindable

class DeviceInformationTimeLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    Bindable {
    val dateView: TextView
    val contentView: TextView
    val circleView: ImageView

    val shadowLayout: ShadowLayout
    val bottomLineView: View
    /**
     * Public listener slot that render does not read; the spans created in render receive this
     * holder as a constructor argument instead.
     */
    var clickListener: View.OnClickListener? = null
    val trackCatText: String
    val cleanForceText: String
    val calibrateForceText: String

    init {
        dateView = itemView.findViewById(R.id.tv_date)
        contentView = itemView.findViewById(R.id.tv_content)
        circleView = itemView.findViewById(R.id.iv_circle)
        shadowLayout = itemView.findViewById(R.id.sl_shadow)
        bottomLineView = itemView.findViewById(R.id.v_bottom_line)
        // The three phrases are fetched once per holder, so render can match them against every
        // message without looking them up again.
        trackCatText = StringUtils.getString(R.string.device_detail_track_cat_1)
        cleanForceText = StringUtils.getString(R.string.device_detail_clean_force)
        calibrateForceText = StringUtils.getString(R.string.device_detail_calibrate_force)
    }


    /**
     * Does nothing unless entity is a ChatMessageItem, so a null or other entity leaves the views
     * as an earlier bind set them.
     */
    fun render(entity: BaseEntity?) {
        LogUtil.d("render:{}", entity)
        if (entity is ChatMessageItem) {
            // Stores the bound item on the row view under id_view_data, so code holding only the
            // view can read the item back from its tag.
            itemView.setTag(R.id.id_view_data, entity)
            // ts holds seconds and is multiplied by 1000L to get milliseconds before formatting;
            // for example, ts 90 becomes 90000 ms, and the L suffix makes the product a Long.
            dateView.text = DateUtils.formatDate(entity.ts * 1000L, "HH:mm")
            // Child entries get 13dp secondary-colour text and a transparent date background,
            // while parent entries get 14dp primary-colour text.
            if (entity.isChild) {
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                contentView.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                dateView.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                dateView.setBackgroundResource(R.drawable.colorTransparent)
                dateView.setPadding(
                    DensityUtil.dpToPx(2f),
                    DensityUtil.dpToPx(2f),
                    DensityUtil.dpToPx(8f),
                    0
                )
                // A child gets 40dp of bottom space only when it ends its group (itemsLast) and is
                // not the last entry overall; for example, last=false and itemsLast=true give
                // 40dp, and every other mix gives 20dp.
                if (!entity.last && entity.itemsLast) {
                    contentView.setPadding(0, 0, 0, DensityUtil.dpToPx(40f))
                } else {
                    contentView.setPadding(0, 0, 0, DensityUtil.dpToPx(20f))
                }

            } else {
                contentView.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                dateView.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                dateView.setPadding(
                    DensityUtil.dpToPx(2f),
                    DensityUtil.dpToPx(2f),
                    DensityUtil.dpToPx(12f),
                    0
                )
                // A parent with a non-empty items list gets 20dp; without items it gets 40dp
                // unless it is the last entry, which also gets 20dp.
                if (entity.items != null && entity.items!!
                        .isNotEmpty()
                ) {
                    contentView.setPadding(0, 0, 0, DensityUtil.dpToPx(20f))
                } else {
                    if (!entity.last) {
                        contentView.setPadding(0, 0, 0, DensityUtil.dpToPx(40f))
                    } else {
                        contentView.setPadding(0, 0, 0, DensityUtil.dpToPx(20f))
                    }
                }
            }

            // All spans that pass the range check are combined on one SpannableString.
            if (entity.spans != null && entity.spans!!.isNotEmpty()) {
                val spannableString = SpannableString(entity.text)
                for (foregroundColorSpan in entity.spans!!) {
                    // A fresh span object is built for each entry because Spannable.setSpan moves
                    // a span object that is already attached instead of adding a second copy, so
                    // reusing one object would leave only the last range styled.
                    val colorSpan = ForegroundColorSpan(
                        ColorUtils.getColor(R.color.colorBlack)
                    )
                    val styleSpan = StyleSpan(Typeface.BOLD)
                    // Only spans whose end position lies within the text are applied.
                    if (foregroundColorSpan.end <= entity.text
                            .length
                    ) {
                        // Every applied entry is coloured black whatever its own settings, and
                        // bold is added only when the entry's bold flag is set; for text of length
                        // 10, an entry 4..12 is dropped while 4..10 is kept.
                        spannableString.setSpan(
                            colorSpan,
                            foregroundColorSpan.start,
                            foregroundColorSpan.end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        if (foregroundColorSpan.bold) {
                            spannableString.setSpan(
                                styleSpan,
                                foregroundColorSpan.start,
                                foregroundColorSpan.end,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
                contentView.text = spannableString
            } else {
                val text = entity.text
                // A trailing "force clean" / "force calibrate" phrase becomes a clickable link
                if (text.length >= cleanForceText.length &&
                    text.subSequence(text.length - cleanForceText.length, text.length)
                        .contains(cleanForceText, false)
                ) {
                    // The suffix test means the text ends with cleanForceText exactly
                    // (case-sensitive), so the match sits at text.length minus the phrase length;
                    // for example, a 12-char text and a 5-char phrase give startIndex 7 and a span
                    // 7..12.
                    val spannableString = SpannableString(text)
                    // Searches backwards from where a trailing phrase would start, so the link
                    // lands on the trailing occurrence.
                    val startIndex = text.lastIndexOf(
                        cleanForceText,
                        text.length - cleanForceText.length, false
                    )
                    if (startIndex >= 0) {
                        spannableString.setSpan(
                            ForceCleanTimeLineSpan(this),
                            startIndex, startIndex +
                                    cleanForceText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        contentView.text = spannableString
                        // LinkMovementMethod paints a pressed link in the highlight colour, and
                        // making that colour transparent removes the flash on tap.
                        contentView.highlightColor = ColorUtils.getColor(R.color.colorTransparent)
                        // Without this movement method, clickable spans in a TextView receive no
                        // taps.
                        contentView.setMovementMethod(LinkMovementMethod.getInstance())
                    }
                } else if (StringUtils.getWidth(text) > calibrateForceText
                        .length &&
                    text.subSequence(
                        text.length - calibrateForceText
                            .length, text.length
                    ).contains(
                        calibrateForceText,
                        false
                    )
                ) {
                    // Uses the same suffix logic as the clean branch, putting CalibrateFlowSpan
                    // over the trailing calibrateForceText, although this branch's gate compares
                    // StringUtils.getWidth(text) rather than the plain length.
                    val spannableString = SpannableString(text)
                    val startIndex = text.lastIndexOf(
                        calibrateForceText,
                        text.length - calibrateForceText
                            .length, false
                    )
                    LogUtil.d("startIndex:{}", startIndex)
                    if (startIndex >= 0) {
                        spannableString.setSpan(
                            CalibrateFlowSpan(this),
                            startIndex, startIndex +
                                    calibrateForceText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        contentView.text = spannableString
                        contentView.highlightColor = ColorUtils.getColor(R.color.colorTransparent)
                        contentView.setMovementMethod(LinkMovementMethod.getInstance())
                    }
                } else if (entity.catDatum != null) {
                    // Cat data is used only when neither force phrase ends the text.
                    val catDatum: CatInfo = entity.catDatum!!
                    // A positive catId puts the cat's name in place of trackCatText and links the
                    // name; otherwise, action 1 links trackCatText itself.
                    if (catDatum.catId > 0) {
                        // With no name there is nothing to link, so the raw text is shown.
                        if (StringUtils.isEmpty(catDatum.catName)) {
                            contentView.text = entity.text
                        } else {
                            var content = entity.text
                            // Every occurrence of trackCatText becomes the name followed by a
                            // space.
                            val replacement: String = String.format("%s ", catDatum.catName)
                            content = content.replace(
                                trackCatText,
                                replacement
                            )
                            // A case-sensitive search for the first occurrence of the name, which
                            // may be one that was already in the text before the replacement.
                            val index =
                                content.indexOf(catDatum.catName, 0, false)
                            val style =
                                SpannableString(content)
                            if (index >= 0) {
                                // The span is added only when the name ends strictly before the
                                // content does; for example, a 3-char name at index 4 in 10-char
                                // content gives 7 < 10 and a span 4..7, while a name ending at
                                // index 10 gets no span.
                                if (index + catDatum.catName.length < content
                                        .length
                                ) {
                                    val foregroundColorSpan: EntityTimeLineSpan =
                                        EntityTimeLineSpan(
                                            entity, this
                                        )
                                    style.setSpan(
                                        foregroundColorSpan, index, index + catDatum.catName.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                            // The text and the link handling are set even when no span was
                            // attached.
                            contentView.text = style
                            contentView.highlightColor = ColorUtils.getColor(R.color.colorTransparent)
                            contentView.setMovementMethod(LinkMovementMethod.getInstance())
                        }
                    } else if (entity.action == 1) {
                        if (entity.text.contains(
                                trackCatText,
                                false
                            )
                        ) {
                            var content = entity.text
                            // Appends a space after each occurrence of trackCatText and then spans
                            // the first one; the contains check above guarantees index is at least
                            // 0.
                            val replacement: String = String.format("%s ", trackCatText)
                            content = content.replace(
                                trackCatText,
                                replacement
                            )
                            val style =
                                SpannableString(content)
                            val index =
                                content.indexOf(trackCatText, 0, false)
                            style.setSpan(
                                CatTimeLineSpan(
                                    this, entity
                                ), index, index + trackCatText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            contentView.text = style
                            contentView.highlightColor = ColorUtils.getColor(R.color.colorTransparent)
                            contentView.setMovementMethod(LinkMovementMethod.getInstance())
                        } else {
                            contentView.setText(entity.text)
                        }
                    } else {
                        // A catId of 0 or less with an action other than 1 falls back to the raw
                        // text.
                        contentView.setText(entity.text)
                    }
                } else {
                    contentView.setText(entity.text)
                }
            }

            // Both branches give the same result: the line shows under every entry except the
            // last, where INVISIBLE hides it but keeps its space in the layout.
            if (entity.top) {
                if (!entity.last) {
                    bottomLineView.visibility = View.VISIBLE
                } else {
                    bottomLineView.visibility = View.INVISIBLE
                }
            } else {
                if (!entity.last) {
                    bottomLineView.visibility = View.VISIBLE
                } else {
                    bottomLineView.visibility = View.INVISIBLE
                }
            }
            // The icon follows the device model: "u20" is green, "u30" or "u31" is blue, and null
            // or any other model is yellow. The chosen drawable also serves as the loading
            // placeholder below.
            val placeHolder = when (entity.deviceModel) {
                "u20" -> {
                    R.drawable.device_information_timeline_green
                }

                "u30", "u31" -> {
                    R.drawable.device_information_timeline_blue
                }

                null -> {
                    R.drawable.device_information_timeline_yellow
                }

                else -> {
                    R.drawable.device_information_timeline_yellow
                }
            }
            // Child rows always show the model icon, and parent rows show it too when there is no
            // image entity or its url is empty.
            if (entity.isChild) {
                circleView.setImageResource(placeHolder)
            } else if (entity.imageEntity == null ||
                StringUtils.isEmpty(
                    entity.imageEntity!!.url
                )
            ) {
                circleView.setImageResource(placeHolder)
            } else {
                // Loads the image as a bitmap with the model icon as placeholder and passes the
                // result to Message2, built with this holder and the placeholder, rather than into
                // circleView directly.
                ImageLoader.fromContext(circleView.context)
                    .asBitmap()
                    .placeholder(placeHolder)
                    .load(ImageSource(entity.imageEntity!!.url).resolveSource())
                    .listener(
                        Message2(
                            this,
                            placeHolder
                        )
                    )
                    .submit()
            }
        }
    }

}
