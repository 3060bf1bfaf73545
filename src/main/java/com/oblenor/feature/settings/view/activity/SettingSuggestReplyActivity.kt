/*
 * Shows one feedback thread in a pull-to-refresh list: a header reply followed by posts, with a
 * dialog for adding a reply. onCreate reads the thread id, module and title from the intent, then
 * wires the adapter, which reads straight from itemList. The first load waits for
 * onWindowFirstShow; refresh reloads the same id, and load-more passes the id of the last post.
 * Row, dialog and button clicks all come back through navClickListener into onClick. There they
 * open the dialog, publish a post, or start an image preview.
 */
package com.oblenor.feature.settings.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.TypedItem
import com.oblenor.common.router.common.PreviewStation
import com.oblenor.common.router.settings.SuggestReplyStation
import com.oblenor.common.widget.Toolbar
import com.oblenor.common.widget.recyclerview.EmptyViewHolder
import com.oblenor.common.widget.recyclerview.LoadMoreViewHolder
import com.oblenor.common.widget.recyclerview.NoMoreViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.settings.presenter.SuggestReplyPresenter
import com.oblenor.feature.settings.view.viewholder.SuggestHeaderViewHolder
import com.oblenor.feature.settings.view.viewholder.SuggestItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.melvilia.R
import ui.SuggestInfoView
import com.oblenor.feature.settings.view.dialog.SuggestReplyDialog
import app.settings.feedback.SuggestReplyPresenterFactory
import feedback.FeedbackImageEntity
import app.feedback.model.FeedbackPost
import app.feedback.model.FeedbackReply
import app.image2.ImageLoader
import java.util.LinkedList
import media.ImageInfo
import app.routes.CommonRoutes
import app.socket.DeferredTask
import viewtype.SuggestViewType

class SettingSuggestReplyActivity : BaseCompatActivity(), SuggestInfoView, RefreshRecyclerView.OnRefreshListener {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Built on the first tap of the reply button and reused for later taps.
     */
    private var replyDialog: SuggestReplyDialog? = null

    var recyclerView: RefreshRecyclerView? = null

    /**
     * Thread id taken from the intent; every load, load-more and publish call passes it.
     */
    private var proposalId: Int = 0
    /**
     * Backing data for the adapter: getDataCount returns its size and the data callbacks index it
     * directly by position.
     */
    val itemList = LinkedList<TypedItem>()
    private var module = ""
    private var title = ""

    /**
     * Created on first access with this activity as argument, which happens in onWindowFirstShow,
     * after onCreate has filled proposalId.
     */
    private val presenter: SuggestReplyPresenter by lazy(SuggestReplyPresenterFactory(this))

    override fun getTitleResId(): Int {
        return R.string.owner_proposal_info_title
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
        // The first load runs here rather than in onCreate, by which point proposalId has been
        // read from the intent.
        presenter.loadSuggestReply(proposalId)
    }

    override fun onLoadMore() {
        // An empty list has no last item to page from.
        if (itemList.isEmpty()) {
            return
        }

        // Paging keys off the last item. If it is not a FeedbackPost, for example when only the
        // header reply is loaded, no request is made.
        val lastItem = itemList[itemList.size - 1]
        if (lastItem is FeedbackPost) {
            presenter.loadMoreSuggestReply(
                proposalId,
                lastItem.id
            )
        }
    }

    override fun hideLoading() {
        // Stops both the pull-to-refresh spinner and the base class's loading indicator.
        recyclerView?.isRefreshing = false
        dismissLoading()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.setting_suggest_info_list)

        val intent = intent
        val station = SuggestReplyStation()
        station.parseIntent(intent)
        // Id, module and title come from the parsed station; module is later sent with each
        // published post.
        proposalId = station.id
        module = station.module
        title = station.title

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(title)

        recyclerView = findViewById<RefreshRecyclerView>(R.id.rv_proposal_list)


        val replyView = findViewById<TextView>(R.id.tv_reply)
        // Taps on the reply button reach the tv_reply branch of onClick.
        replyView?.setOnClickListener(navClickListener)
        // Refresh starts idle and enabled; pulls call onRefresh on this activity.
        recyclerView?.isRefreshing = false
        recyclerView?.isEnabled = true
        recyclerView?.setOnRefreshListener(this)
        recyclerView?.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        recyclerView?.setAdapter(object : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {

            override fun getDataCount(): Int {
                return itemList.size
            }

            override fun getDataItemType(position: Int): Int {
                // Type 0 is resolved by class. A FeedbackReply stays 0 and gets the header layout,
                // and a FeedbackPost becomes ITEM. Any non-zero itemType, such as a footer or
                // empty marker, passes through unchanged.
                val itemType = itemList[position].itemType
                if (itemType == 0) {
                    if (itemList[position] is FeedbackReply) {
                        return 0
                    } else if (itemList[position] is FeedbackPost) {
                        return SuggestViewType.ITEM
                    }

                }
                return itemType
            }

            override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
                var viewHolder: RecyclerView.ViewHolder? = null
                when (viewType) {
                    // Header layout for the thread's opening reply.
                    0 -> {
                        val itemView =
                            LayoutInflater.from(parent?.context).inflate(R.layout.setting_suggest_list_header, parent, false)
                        viewHolder = SuggestHeaderViewHolder(itemView, navClickListener)
                    }
                    SuggestViewType.ITEM -> {
                        val itemView =
                            LayoutInflater.from(parent?.context).inflate(R.layout.setting_suggest_list_item, parent, false)
                        viewHolder = SuggestItemViewHolder(itemView, navClickListener)
                    }
                    // Footer for a closed thread: both side views are shown and the closed-thread
                    // text is set.
                    SuggestViewType.FOOTER_CLOSED -> {
                        val itemView =
                            LayoutInflater.from(parent?.context).inflate(R.layout.suggest_list_foot, parent, false)
                        viewHolder = EmptyViewHolder(itemView).apply {
                            itemView.findViewById<View>(R.id.v_left).visibility = View.VISIBLE
                            itemView.findViewById<View>(R.id.v_right).visibility = View.VISIBLE
                            val titleView = itemView.findViewById<TextView>(R.id.tv_title)
                            titleView.setText(R.string.setting_owner_suggest_close_content)
                        }
                    }
                    // Plain footer: the same layout with both side views shown and the title left
                    // as inflated.
                    SuggestViewType.FOOTER -> {
                        val itemView =
                            LayoutInflater.from(parent?.context).inflate(R.layout.suggest_list_foot, parent, false)
                        viewHolder = EmptyViewHolder(itemView).apply {
                            itemView.findViewById<View>(R.id.v_left).visibility = View.VISIBLE
                            itemView.findViewById<View>(R.id.v_right).visibility = View.VISIBLE
                        }
                    }
                    else -> {
                        // Any other type gets the empty-state layout. When the first item is the
                        // header reply, the row is stretched over what remains of the parent below
                        // its first child, minus 12dp. For example, a parent of 1600px, a child of
                        // 400px and 36px for 12dp give 1164px. A non-positive result keeps the
                        // inflated height.
                        val itemView =
                            LayoutInflater.from(parent?.context).inflate(R.layout.suggest_list_empty, parent, false)
                        viewHolder = EmptyViewHolder(itemView)
                        if (itemList[0] is FeedbackReply && parent != null) {
                            val firstChild = parent.getChildAt(0)
                            val firstHeight = firstChild?.height ?: 0
                            val emptyHeight = parent.height - firstHeight - DensityUtil.dp2px(12F)
                            if (emptyHeight > 0) {
                                // The params object is changed in place, so the new height takes
                                // effect when the row is attached.
                                val params = viewHolder.itemView.layoutParams
                                params.height = emptyHeight
                            }
                        }
                    }
                }

                return viewHolder
            }

            override fun bindItemViewHolder(
                holder: RecyclerView.ViewHolder?,
                position: Int,
                payloads: List<Any>
            ) {

                // Header rows bind only a FeedbackReply. Date and text are set only when ts, a
                // string of seconds, is non-empty; "60" becomes 60000 ms.
                if (holder is SuggestHeaderViewHolder) {
                    val info = itemList[position] as BaseEntity
                    if (info is FeedbackReply) {
                        val reply = info as? FeedbackReply ?: return
                        val hasContent = reply.ts.length > 0
                        val contentView = holder.contentView
                        if (hasContent) {
                            val time = DateUtils.formatDate(reply.ts.toLong() * 1000, "yyyy-MM-dd HH:mm")
                            holder.dateView.text = time
                            contentView.text = reply.content
                        }
                        // An empty or null image list leaves holder.imageList as it already was.
                        val replyImageList = reply.images
                        if (!replyImageList.isNullOrEmpty()) {
                            val dataList = holder.imageList
                            dataList.clear()
                            dataList.addAll(replyImageList)
                            holder.screenshotList.adapter?.notifyDataSetChanged()
                        }
                        // post queues the task on the UI thread, so it runs after this bind has
                        // returned and the new text is on the view.
                        contentView.post(DeferredTask(24, holder, info))
                    }
                    return
                }

                if (holder is SuggestItemViewHolder) {
                    val info = itemList[position] as BaseEntity
                    if (info is FeedbackPost) {
                        val post = info as? FeedbackPost ?: return
                        // The poster's own posts get the yellow background, everyone else's the
                        // dialog background.
                        if (!post.isOwner) {
                            holder.background.setBackgroundResource(R.drawable.common_dialog_bg)
                        } else {
                            holder.background.setBackgroundResource(R.drawable.setting_yellow_bg)
                        }
                        // Here ts is numeric seconds, multiplied by 1000 for the formatter.
                        val time = DateUtils.formatDate(post.ts * 1000, "yyyy-MM-dd HH:mm")
                        holder.dateView.text = time

                        val content = post.content
                        val hasContent = content.length > 0
                        val titleView = holder.contentView
                        if (hasContent) {
                            titleView.text = post.content
                            titleView.visibility = View.VISIBLE
                        } else {
                            titleView.visibility = View.GONE
                        }

                        val avatarView = holder.avatarView
                        // When userInfo or avatar is missing, a null url is passed on to the
                        // loader as is.
                        ImageLoader.fromContext(avatarView.context)
                            .loadUrl(post.userInfo?.avatar?.url)
                            .placeholder(R.color.colorWhiteHint)
                            .roundedCorners(DensityUtil.dp2px(4F))
                            .into(avatarView)

                        holder.nameView.text = post.userInfo?.nickName

                        val postImageList = post.images
                        val hasImage = !postImageList.isNullOrEmpty()
                        val imageRecycler = holder.screenshotList
                        if (hasImage) {
                            imageRecycler.visibility = View.VISIBLE
                            val dataList = holder.imageList
                            dataList.clear()
                            dataList.addAll(postImageList!!)
                            imageRecycler.adapter?.notifyDataSetChanged()

                            // The screenshot strip is sized to at most three cells. With itemWidth
                            // 200px, one image gives 200, two give 400, and five give 600.
                            val dataSize = dataList.size
                            val maxSize = holder.itemWidth
                            if (dataSize < 3) {
                                val lp = imageRecycler.layoutParams
                                lp.width = dataSize * maxSize
                            } else {
                                val lp = imageRecycler.layoutParams
                                lp.width = 3 * maxSize
                            }
                        } else {
                            // Hiding the strip does not clear the holder's imageList.
                            imageRecycler.visibility = View.GONE
                        }
                    }
                    return
                }
            }
        })

        // The adapter's header slot holds the load-more row and its footer slot the no-more row;
        // load-more starts enabled.
        recyclerView?.getAdapter()?.headerViewHolder = LoadMoreViewHolder(recyclerView)
        recyclerView?.getAdapter()?.loadMoreEnabled = true

        recyclerView?.getAdapter()?.footerViewHolder = NoMoreViewHolder(recyclerView)

        recyclerView?.getRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 判断是否向上滚动
                if (dy < 0) {
                    val view = this@SettingSuggestReplyActivity.recyclerView ?: return
                    // If load-more has been turned off, an upward scroll turns it back on so
                    // paging can continue.
                    if (view.getAdapter().loadMoreEnabled) {
                        return
                    }
                    view.enableLoadMore()
                }
            }
        })
    }

    /**
     * Pull-to-refresh makes the same call as the first load, starting the thread over from this
     * id.
     */
    override fun onRefresh() {
        presenter.loadSuggestReply(proposalId)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_reply -> {
                // The dialog routes its own clicks, such as btn_send, back to onClick through
                // navClickListener.
                if (replyDialog == null) {
                    replyDialog = SuggestReplyDialog(this, navClickListener).apply { this.ownerActivity = this@SettingSuggestReplyActivity }
                }
                replyDialog?.show()
            }
            R.id.btn_send -> {
                // The send button carries its payload as tags. id_data must hold a LinkedList of
                // FeedbackImageEntity, or the cast throws, and id_view_data is passed on as text.
                // The post goes to this thread's id and module.
                val data = v.getTag(R.id.id_data)
                val viewData = v.getTag(R.id.id_view_data).toString()
                // 发帖
                presenter.publishPost(proposalId, module, data as LinkedList<FeedbackImageEntity>, 0, viewData)
            }
            // Screenshot taps carry the whole image list and the tapped index as tags. Only
            // ImageInfo entries add urls, and a non-Int index falls back to 0. Tags [a, b, c] with
            // 1 open the preview on the second image.
            R.id.iv_shot -> {
                val data = v.getTag(R.id.id_data)
                val position = v.getTag(R.id.id_position)
                LogUtil.d("onClick data is {},position is {}", data, position)
                if (data is List<*>) {
                    val size = data.size
                    if (size > 0) {
                        val list = arrayListOf<String>()
                        data.forEach { item ->
                            if (item is ImageInfo) {
                                list.add(item.url)
                            }
                        }
                        val station = PreviewStation()
                        // The preview route is set explicitly from the first registered preview
                        // path and the preview activity's class name.
                        station.setRoute("Common", CommonRoutes.previewPaths[0], "com.oblenor.common.activity.PreviewActivity")
                        station.images = list
                        station.position = if (position is Int) { position } else { 0 }
                        station.start(this)
                    }
                }
            }
        }
    }
}
