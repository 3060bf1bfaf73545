/*
 * Shows the supply detail of one station type as a list of three row kinds, plus a buy button.
 * onCreate reads the type from the U31FilterStation intent, registers for device events and builds
 * an adapter that maps each item's itemType to a holder and fills it from allowance.
 * onDeviceDataReceive keeps the device, and on the first window show requestAllowance sends the
 * query whose result goes to CatquanAllowanceSubscriber. Binding reads shared state: items decides
 * how many rows there are and of which kind, allowance holds every text, and filterType and
 * particleEnabled pick the header and its particle view.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.GridListener
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.StatusDetailEntity
import app.device.subscriber.CatquanAllowanceSubscriber
import app.device.subscriber.Mp4ConvertFunction
import app.image2.ImageLoader
import app.remind.RemindManager
import app.remind.RemindRepository
import app.routes.RouteResolver
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.event.DeviceDataReceiveEvent
import com.oblenor.common.router.device.U31FilterStation
import com.oblenor.common.widget.Toolbar
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.feature.device.presenter.DeviceCatquanAllowancePresenter
import com.oblenor.feature.device.view.viewholder.DeviceCatquanBoxHeaderHolder
import com.oblenor.feature.device.view.viewholder.DeviceCatquanContentHolder
import com.oblenor.feature.device.view.viewholder.DeviceCatquanDataHolder
import com.oblenor.feature.device.view.viewholder.DeviceCatquanFilterHeaderHolder
import com.oblenor.feature.device.widget.DeviceWaveView
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import java.util.LinkedList

/**
 * catquan补给详情 (filter or box): the rows are rebuilt by CatquanAllowanceSubscriber from the
 * StatusDetailEntity of the station's type. Row types: 1 header, 2 state and content, 3 the list.
 */
class DeviceCatquanAllowanceActivity : BaseCompatActivity(), GridListener, DeviceDataReceiveEvent {

    /**
     * Station type from the intent. It picks the header kind and is sent as the typ parameter.
     */
    var filterType: String = ""
    /**
     * Read only when a filter header binds: true shows its particle view, false hides it.
     */
    var particleEnabled = false
    /**
     * Detail that every row binds from. While it is null, onBindViewHolder leaves all holders as
     * they were inflated.
     */
    var allowance: StatusDetailEntity? = null
    /**
     * Rows of the list. Each item's itemType picks its holder, so the size and order of this list
     * decide what is shown.
     */
    val items = LinkedList<TypedItem>()

    var toolbar: Toolbar? = null
    var topWave: DeviceWaveView? = null
    var bottomWave: DeviceWaveView? = null
    var filterList: RecyclerView? = null
    var buyButton: Button? = null

    /**
     * Set by onDeviceDataReceive. requestAllowance needs its id and group id.
     */
    var device: Device? = null
    var deviceInfo: DeviceDetail? = null
    var presenter: DeviceCatquanAllowancePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_catquan_allowance)
        // The station parses the launch intent, and its type must be stored before any header
        // holder is created, because the header choice reads filterType.
        val station = U31FilterStation()
        station.parseIntent(intent)
        filterType = station.type
        // Registering this early lets onDeviceDataReceive store the device before
        // onWindowFirstShow calls requestAllowance.
        EventBus.register(this)
        toolbar = findViewById(R.id.toolbar)
        topWave = findViewById(R.id.wave_top)
        bottomWave = findViewById(R.id.wave_bottom)
        buyButton = findViewById(R.id.btn_buy)
        buyButton?.setOnClickListener(this)
        filterList = findViewById(R.id.rv_allowance)
        filterList?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        filterList?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // Types other than 1 to 3 get an EmptyViewHolder, which matches no branch in
                // onBindViewHolder and so stays blank.
                return when (viewType) {
                    // Any filterType whose text contains "filter" gets the filter header. Every
                    // other type gets the box header.
                    1 -> if (filterType.contains("filter")) {
                        DeviceCatquanFilterHeaderHolder(inflater.inflate(R.layout.device_catquan_allowance_filter_header, parent, false))
                    } else {
                        DeviceCatquanBoxHeaderHolder(inflater.inflate(R.layout.device_catquan_allowance_box_header, parent, false))
                    }
                    2 -> DeviceCatquanContentHolder(inflater.inflate(R.layout.device_catquan_allowance_content, parent, false))
                    3 -> DeviceCatquanDataHolder(inflater.inflate(R.layout.device_catquan_allowance_data, parent, false))
                    else -> EmptyViewHolder(parent)
                }
            }

            override fun getItemCount(): Int = items.size

            override fun getItemViewType(position: Int): Int = items[position].itemType

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Without allowance nothing is bound, and rows already shown keep their last
                // texts.
                val data = allowance ?: return
                when (holder) {
                    is DeviceCatquanFilterHeaderHolder -> {
                        holder.valueView.text = data.title
                        holder.unitView.text = data.unit
                        // particleEnabled is read at bind time, so a change shows only after this
                        // row is bound again.
                        holder.particleView.visibility = if (particleEnabled) View.VISIBLE else View.GONE
                        // Without an image URL no load starts, and the filter view keeps its
                        // current image.
                        data.image?.url?.let {
                            ImageLoader.fromContext(holder.itemView.context).loadUrl(it).into(holder.filterView)
                        }
                    }
                    is DeviceCatquanBoxHeaderHolder -> holder.valueView.text = data.title
                    is DeviceCatquanContentHolder -> {
                        holder.titleView.text = data.stateDesc
                        holder.contentView.text = data.content
                    }
                    is DeviceCatquanDataHolder -> {
                        // The first two list entries are the last and the next change; an entry with
                        // a route shows its arrow and opens the route when tapped.
                        val list = data.lists ?: emptyList()
                        // getOrNull keeps a list shorter than two entries from throwing. For
                        // example, with one entry second is null and the next-change layout is
                        // hidden.
                        val first = list.getOrNull(0)
                        val second = list.getOrNull(1)
                        holder.timeLayout.visibility = if (first != null) View.VISIBLE else View.GONE
                        holder.timeTitleView.text = first?.title
                        holder.timeView.text = first?.content
                        // The arrow shows only for a non-empty route. A null or empty routeUri
                        // hides it.
                        holder.arrowView.visibility = if (StringUtils.isEmpty(first?.routeUri)) View.GONE else View.VISIBLE
                        // The route is kept as a tag for onClick to read. A null tag fails
                        // onClick's String check, so tapping that layout does nothing.
                        holder.timeLayout.setTag(R.id.id_view_data, first?.routeUri)
                        holder.timeLayout.setOnClickListener(this@DeviceCatquanAllowanceActivity)
                        holder.nextTimeLayout.visibility = if (second != null) View.VISIBLE else View.GONE
                        holder.nextTimeTitleView.text = second?.title
                        holder.nextTimeView.text = second?.content
                        holder.nextArrowView.visibility = if (StringUtils.isEmpty(second?.routeUri)) View.GONE else View.VISIBLE
                        holder.nextTimeLayout.setTag(R.id.id_view_data, second?.routeUri)
                        holder.nextTimeLayout.setOnClickListener(this@DeviceCatquanAllowanceActivity)
                        holder.tipsView.text = data.tips
                        // Empty or null tips hide the tips view instead of leaving a blank line.
                        holder.tipsView.visibility = if (StringUtils.isEmpty(data.tips)) View.GONE else View.VISIBLE
                    }
                }
            }
        }
        // The presenter is built last. requestAllowance reads this presenter's repository and
        // returns early while presenter is still null.
        presenter = DeviceCatquanAllowancePresenter(this, DeviceRepository(RemindManager(), RemindRepository()))
    }

    /**
     * Only stores the pair; it sends no request itself.
     */
    override fun onDeviceDataReceive(device: Device, info: DeviceDetail) {
        LogUtil.d("device is {},info is {}", device, info)
        this.device = device
        this.deviceInfo = info
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The request is made here, after onCreate has built the presenter.
        requestAllowance()
    }

    /**
     * Asks for the supply detail of the station's type; nothing is sent before device data has
     * arrived.
     */
    fun requestAllowance() {
        val current = device ?: return
        val currentPresenter = presenter ?: return
        val repository = currentPresenter.repository
        val paths = repository.remoteDatasource.settingStore
        // Three query parameters: the device's id, its group id and the station type under the key
        // typ.
        val params = HashMap<String, Any?>(3)
        params["deviceId"] = current.id
        params["groupId"] = current.groupId
        params["typ"] = filterType
        // The response is parsed as StatusDetailEntity, passed through Mp4ConvertFunction and
        // handed to CatquanAllowanceSubscriber along with the presenter and its repository.
        network.HttpClient.getInstance()
            .get(paths.url(paths.typePath), params, StatusDetailEntity::class.java, true)
            .map { Mp4ConvertFunction(it) }
            .subscribe(CatquanAllowanceSubscriber(currentPresenter, repository))
    }

    /**
     * The buy button is checked first and opens allowance's routerUri. Any other view opens its
     * id_view_data tag, but only if that tag is a String. A null allowance, an empty route or a
     * null tag opens nothing.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when {
            view?.id == R.id.btn_buy -> {
                val uri = allowance?.routerUri
                if (!StringUtils.isEmpty(uri)) {
                    RouteResolver.toStation(uri).start(this)
                }
            }
            view?.getTag(R.id.id_view_data) is String -> {
                val uri = view.getTag(R.id.id_view_data) as String
                if (!StringUtils.isEmpty(uri)) {
                    RouteResolver.toStation(uri).start(this)
                }
            }
        }
    }

    /**
     * Undoes the EventBus registration from onCreate, so device events stop reaching this activity
     * once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }
}
