/*
 * Shows the inbox message list and lets the user mark one message or all messages read. onCreate
 * reads NotificationStation from the intent to choose device mode, which changes the title and
 * shows the customer-service icon, then builds the adapter and NotificationPresenter. On the first
 * window show, one Rx chain on the pool executor syncs, reads and maps the stored list and hands
 * it to NotificationListSubscriber on the main executor. Clicks change notifyList and the adapter
 * at once, while the matching read report runs in the background and its result goes to a
 * subscriber holding the repository.
 */
package com.oblenor.feature.home.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.NotificationCallback
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.InboxMessage
import com.oblenor.common.router.home.NotificationStation
import com.oblenor.common.widget.recyclerview.CustomDividerItemDecoration
import com.oblenor.common.widget.recyclerview.RecyclerDividerLine
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.feature.home.presenter.NotificationPresenter
import com.oblenor.feature.home.view.adapter.NotificationAdapter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import contract.NotificationView
import app.core.MessageByIdSource
import app.core.AppComponents
import app.core.HomeTagConfigRepository
import app.core.QuerySource
import app.core.LocalQueryTask
import app.image.loader.MessageRepository
import app.image.loader.SyncMessagesFunction
import io.reactivex.ObservableSource
import datasource.ReadAllFallback
import app.core.ReadNotifyListErrorHandler
import datasource.ReadOneFallback
import io.reactivex.Observable
import repository.NotificationRepository
import repository.NotifyListMapper
import app.routes.FeedbackRoutes
import app.routes.RouteResolver
import scheduling.SchedulerFactory
import home.subscriber.NotificationListSubscriber
import home.subscriber.ReadStateBooleanSubscriber
import home.subscriber.ReadStateSubscriber
import app.support.AppInfo
import app.support.ToastHelper
import app.api.paths.TransformDispatcher

class NotificationActivity : BaseCompatActivity(), NotificationView {
    companion object {
        const val DEFAULT_SCENE = 0
    }

    /**
     * Value written to InboxMessage.read to mark a message read; a row click treats read == 0 as
     * unread.
     */
    private val readStatus = 1

    private var recyclerView: RefreshRecyclerView? = null
    private var allReadText: TextView? = null
    var emptyText: TextView? = null
    private var customerIcon: ImageView? = null

    var adapter: NotificationAdapter? = null
    private var presenter: NotificationPresenter? = null
    /**
     * Taken from the launch intent in onCreate; getTitleResId picks the device title when it is
     * true and the default title otherwise.
     */
    private var deviceMode: Boolean = false

    /**
     * Indexed by the Int position stored in each clicked row's R.id.id_data tag, so its order must
     * match the adapter's rows; clicks change these objects in place.
     */
    val notifyList = ArrayList<InboxMessage>()

    override fun getTitleResId(): Int {
        return if (!deviceMode) R.string.home_notification_title
        else R.string.home_notification_device_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val station = NotificationStation()
        // isDeviceFrag from the parsed intent decides device mode for the title and the customer
        // icon.
        station.parseIntent(intent)
        deviceMode = station.isDeviceFrag

        setContentView(R.layout.home_activity_notification)

        recyclerView = findViewById(R.id.rv_notify)
        customerIcon = findViewById(R.id.iv_customer)

        allReadText = findViewById(R.id.home_notify_all_read)
        allReadText?.visibility = View.VISIBLE
        allReadText?.setOnClickListener(navClickListener)
        // Only device mode shows the customer-service icon, and its click opens the feedback
        // station in onClick.
        if (deviceMode) {
            customerIcon?.visibility = View.VISIBLE
            customerIcon?.setOnClickListener(this)
        } else {
            customerIcon?.visibility = View.GONE
        }
        emptyText = findViewById(R.id.tv_empty)

        recyclerView?.layoutManager = LinearLayoutManager(this,
                RecyclerView.VERTICAL, false)
        // The list is loaded once on first show, so load-more and swipe-to-refresh are both turned
        // off.
        recyclerView?.disableLoadMore()
        recyclerView?.swipeRefreshLayout?.isEnabled = false

        adapter = object : NotificationAdapter() {
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                super.onViewAttachedToWindow(holder)
            }
        }
        recyclerView?.adapter = adapter

        adapter?.footerVisible = false
        adapter?.notifyDataSetChanged()

        recyclerView?.addItemDecoration(RecyclerDividerLine(1, ColorUtils.getColor(R.color.common_line),
                1, DensityUtil.dp(24f)))
        val divider = CustomDividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.common_inset_divider)
        if (drawable != null) {
            divider.drawable = drawable
        }
        recyclerView?.addItemDecoration(divider)

        adapter?.callback = NotificationCallback(this)
        // onWindowFirstShow and onClick cast presenter.model back to NotificationRepository, so
        // the model passed here must stay that type.
        presenter = NotificationPresenter(this,
                NotificationRepository(AppComponents(), HomeTagConfigRepository()))
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // show default notify list data
        val t = presenter ?: return
        val repository = t.model as NotificationRepository
        LogUtil.d("requestNotifyList scene:{} showError:{}", "default", false)
        val remote = repository.remote
        // The messages newer than the stored ones are fetched and stored first (a failed sync
        // still shows what is stored). The stored list is read on the pool executor (Room refuses
        // the main thread) and delivered on main; errors are turned into a fallback value by
        // ReadNotifyListErrorHandler, so the subscriber never gets onError.
        val sync = SyncMessagesFunction(MessageRepository(repository.local, remote))
        // ignoreElements followed by onErrorComplete turns the sync into a completion that happens
        // whether the sync succeeds or fails, so andThen always runs the stored-list read;
        // LocalQueryTask and QuerySource both get 1 here, while the all-read report uses
        // QuerySource with 0.
        Observable.create(LocalQueryTask(remote, 1))
                .subscribeOn(SchedulerFactory.from(AppInfo.getExecutors().poolExecutor))
                .flatMap { sync(it) as ObservableSource<*> }
                .ignoreElements().onErrorComplete()
                .andThen(Observable.create(QuerySource(remote, 1))
                        .subscribeOn(SchedulerFactory.from(AppInfo.getExecutors().poolExecutor)))
                .onErrorReturn(TransformDispatcher(22, ReadNotifyListErrorHandler))
                .map(TransformDispatcher(12, NotifyListMapper(repository)))
                .observeOn(SchedulerFactory.from(AppInfo.getExecutors().mainExecutor))
                .subscribe(NotificationListSubscriber(t, repository))
    }

    /**
     * Handles the all-read text, the customer icon and every row whose view carries an
     * R.id.id_data tag; a view without that tag falls through and nothing happens.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.home_notify_all_read -> {
                // report all read
                val t = presenter
                if (t != null) {
                    val repository = t.model as NotificationRepository
                    val remote = repository.remote
                    // The query runs on the pool executor. Its result goes to
                    // ReadStateBooleanSubscriber on main; if it fails, the value from
                    // ReadAllFallback goes there instead.
                    Observable.create(QuerySource(remote, 0))
                            .subscribeOn(SchedulerFactory.from(AppInfo.getExecutors().poolExecutor))
                            .observeOn(SchedulerFactory.from(AppInfo.getExecutors().mainExecutor))
                            .onErrorReturn(TransformDispatcher(21, ReadAllFallback))
                            .subscribe(ReadStateBooleanSubscriber(repository))
                }

                // The local rows are set to readStatus right away, without waiting for the report;
                // then the whole list is redrawn and a success toast is shown.
                for (info in notifyList) {
                    info.read = readStatus
                }
                adapter?.notifyDataSetChanged()
                ToastHelper.showShortToast(StringUtils.getString(R.string.home_notify_all_read_success, null))
            }
            R.id.iv_customer -> {
                // chat with customer
                FeedbackRoutes.feedbackStation().start(this)
            }
            else -> {
                // The tag must be the row's Int position in notifyList, and that position must
                // still be in range.
                val tag = v?.getTag(R.id.id_data)
                if (tag != null) {
                    val position = tag as Int
                    LogUtil.d("view:{} position:{}", v, position)
                    val curNotify = notifyList[position]
                    // Only unread rows are reported and redrawn. For example, clicking row 3 with
                    // read 0 reports its primaryKey, sets read to 1 and redraws only row 3; a row
                    // that is already read just follows its route.
                    if (curNotify.read == 0) {
                        // report one read
                        val t = presenter
                        if (t != null) {
                            val id = curNotify.primaryKey
                            val repository = t.model as NotificationRepository
                            val remote = repository.remote
                            // A new, empty InboxMessage given to ReadOneFallback, which
                            // onErrorReturn uses when the lookup by id fails.
                            val fallback = InboxMessage()
                            // MessageByIdSource looks up the message by primaryKey on the pool
                            // executor; its result goes to ReadStateSubscriber on main.
                            Observable.create(MessageByIdSource(remote, id))
                                    .subscribeOn(SchedulerFactory.from(AppInfo.getExecutors().poolExecutor))
                                    .observeOn(SchedulerFactory.from(AppInfo.getExecutors().mainExecutor))
                                    .onErrorReturn(TransformDispatcher(20, ReadOneFallback(fallback)))
                                    .subscribe(ReadStateSubscriber(repository))
                        }

                        // reset state
                        notifyList[position].read = readStatus
                        // show ui
                        adapter?.notifyItemChanged(position)
                    }

                    // Route navigation happens whether or not the row was unread.
                    if (!TextUtils.isEmpty(curNotify.routeUri)) {
                        val station = RouteResolver.toStation(curNotify.routeUri!!)
                        // A route that resolves to NotificationStation is ignored, so this screen
                        // does not open itself again.
                        if (station is NotificationStation) return
                        station.start(this)
                    }
                }
            }
        }
    }
}
