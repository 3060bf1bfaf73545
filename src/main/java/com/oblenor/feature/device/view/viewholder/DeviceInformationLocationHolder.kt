/*
 * Shows a WeatherInfoEntity as an address line and an optional weather line. An empty address
 * falls back to a localized placeholder, and the weather line appears only when weatherEntity is
 * present.
 */
package com.oblenor.feature.device.view.viewholder

import android.view.View
import android.widget.TextView
import app.device.model2.WeatherInfoEntity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.widget.recyclerview.RenderItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class DeviceInformationLocationHolder(itemView: View) : RenderItemViewHolder(itemView) {
    val locationText: TextView = itemView.findViewById(com.oblenor.melvilia.R.id.tv_location)
    val weatherText: TextView = itemView.findViewById(com.oblenor.melvilia.R.id.tv_weather)

    fun render(t: TypedItem?) {
        LogUtil.d("render t is {}", t)
        if (t is WeatherInfoEntity ) {
            val addressText = if (StringUtils.isEmpty(t.address)) {
                StringUtils.getString(R.string.device_information_info_location_empty)
            } else {
               t.address
            }
            locationText.text = addressText
            val weather = t.weatherEntity
            // When weatherEntity is present, the format string is filled in order with
            // temperature, humidity and weather; when it is null, the let block is skipped and run
            // hides the line instead.
            weather?.let {
                weatherText.visibility = View.VISIBLE
                weatherText.text = String.format(
                    StringUtils.getString(R.string.device_information_info_weather_format),
                    t.weatherEntity?.temperature,
                    t.weatherEntity?.humidity,
                    t.weatherEntity?.weather
                )
            } ?: kotlin.run {
                weatherText.visibility = View.GONE
            }
        }
    }

    /**
     * As in the other holders, null input renders nothing and a non-TypedItem value fails the
     * cast.
     */
    override fun bind(t: Any?) {
       render(t as TypedItem?)
    }
}
