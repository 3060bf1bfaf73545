/*
 * Shows an indexed, scrollable list of breeds and lets the user pick one. The pick goes back
 * either as an activity result or, inside CatAddActivity, as part of the CatProfile argument
 * before the wizard moves on. createContentView builds the list, its adapter, the index bar and
 * the sticky headers. It then subscribes a BreedListSubscriber to a breeds network request, which
 * is combined with a cached JSON string when one exists. The adapter stores each row's position
 * and Breed as view tags, and onClick reads them back to update the selected flags and refresh
 * rows. selectedBreed starts as the breed passed in the intent, and each tapped breed replaces it.
 */
package com.oblenor.feature.cat.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cat.model.Breed
import app.cat.model.CatProfile
import app.cat.model.CategoryList
import catrepository.CachedBreedMapper
import app.cat.repository.CatMatchRepository
import catrepository.PlanList
import app.cat.task.BreedListSubscriber
import app.image2.ImageLoader
import app.image2.ImageSource
import app.image2.RoundedCornersCenterCropTransform
import app.listener.DismissListener
import network.HttpClient
import app.cat.ApiClient
import app.parse.CatApi
import datasource.RemoteCatDataSource
import com.bumptech.glide.request.RequestOptions
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.glide.listener.RecyclerViewPauseOnScrollListener
import com.oblenor.common.router.cat.BreedsStation
import com.oblenor.common.widget.recyclerview.NoMoreViewHolder
import com.oblenor.common.widget.recyclerview.RefreshRecyclerView
import com.oblenor.common.widget.recyclerview.RefreshRecyclerViewAdapter
import com.oblenor.feature.cat.presenter.CatBreedPresenter
import com.oblenor.feature.cat.view.activity.CatAddActivity
import com.oblenor.feature.cat.view.viewholder.CatBreedItemViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.indexbar.IndexBar
import com.oblenor.lib.ui.widget.indexbar.suspension.SuspensionDecoration
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.DensityUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import device.holder.ApiConstants
import java.util.LinkedList
import app.support.CacheHolder

class SetBreedFragment : BaseCompatFragment(), DismissListener {
    var centerText: TextView? = null
    var breedRecyclerView: RefreshRecyclerView? = null
    var indexBar: IndexBar? = null
    var breedAdapter: RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>? = null
    var suspensionDecoration: SuspensionDecoration? = null
    /**
     * Backing data for the adapter. bindItemViewHolder and onClick both index into it with the
     * position given to bind, so its order must match the rows.
     */
    val breedList: LinkedList<Breed> = LinkedList()
    /**
     * Seeded in createContentView from the intent's breed id and name, and replaced by each tapped
     * breed. onBackNavigationClick builds the result from it.
     */
    var selectedBreed: Breed? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // BreedsStation reads the breed id and name out of the hosting activity's intent.
        val bundle = activity?.intent
        val station = BreedsStation()
        station.parseIntent(bundle)

        selectedBreed = Breed()
        selectedBreed!!.id = station.breedId
        selectedBreed!!.name = station.name

        val rootView = inflater.inflate(R.layout.cat_fragment_set_breed, null)
        centerText = rootView.findViewById(R.id.tv_center)

        breedRecyclerView = rootView.findViewById(R.id.rv_breed)
        breedRecyclerView?.setOnClickListener(topBarClickListener)
        indexBar = rootView.findViewById(R.id.ib_breed)

        // The list has no pull-to-refresh gesture.
        breedRecyclerView?.swipeRefreshLayout?.isEnabled = false
        breedRecyclerView?.recyclerView?.addOnScrollListener(
            RecyclerViewPauseOnScrollListener(
                this,
                true,
                true,
                null
            )
        )
        breedAdapter = object : RefreshRecyclerViewAdapter<RecyclerView.ViewHolder>() {
            override fun getDataCount(): Int {
                return breedList.size
            }

            override fun bindItemViewHolder(
                viewHolder: RecyclerView.ViewHolder,
                position: Int, payloads: MutableList<Any>
            ) {
                if (viewHolder is CatBreedItemViewHolder) {
                    val breed = breedList[position]
                    val itemData = breed
                    // Position and Breed go on itemView under keyed tags, so onClick can tell
                    // which row was tapped and which breed it holds.
                    viewHolder.itemView.setTag(R.id.id_position, position)
                    viewHolder.itemView.setTag(R.id.id_view_data, itemData)
                    viewHolder.dividerView.visibility =
                        if (position == breedList.size - 1) View.GONE else View.VISIBLE
                    // This is the topBarClickListener assigned in createItemViewHolder, so rows
                    // share the fragment's click path.
                    viewHolder.clickListener?.let { viewHolder.itemRoot.setOnClickListener(it) }
                    if (!StringUtils.isEmpty(breed.image?.url)) {
                        viewHolder.avatarView.visibility = View.VISIBLE
                        // The avatar view keeps the URL it last loaded in its id_view_data tag. A
                        // rebind with the same URL skips the repeated image load on a recycled
                        // holder.
                        val currentData: Any? =
                            viewHolder.avatarView.getTag(R.id.id_view_data)
                        val currentUrl =
                            if (currentData is String) currentData else null
                        if (currentUrl != breed.image?.url) {
                            // Rounded-corner center crop through
                            // RoundedCornersCenterCropTransform(6), falling back to
                            // cat_default_avatar on error.
                            ImageLoader.fromView(viewHolder.avatarView)
                                .load(ImageSource(breed.image?.url).resolveSource())
                                .apply(
                                    RequestOptions.bitmapTransform(
                                        RoundedCornersCenterCropTransform(6)
                                    )
                                )
                                .applyFileStrategy(breed.image?.url)
                                .error(R.drawable.cat_default_avatar)
                                .into(viewHolder.avatarView)
                        }
                        // The tag is written after the load request, so the next bind of this
                        // holder compares against this URL.
                        viewHolder.avatarView.setTag(R.id.id_view_data, breed.image?.url)
                    } else {
                        viewHolder.avatarView.visibility = View.GONE
                    }
                    viewHolder.itemView.tag = breed
                    viewHolder.breedText.text = breed.name
                    // Only a true selected flag checks the box. A null flag counts as unchecked.
                    viewHolder.selectBox.isChecked = breed.selected == true
                    // The last row of a category always hides the divider, whatever isFirst is. This overrides
                    // the last-item rule applied above.
                    if (breed.isLast && breed.isFirst == true || breed.isLast) {
                        viewHolder.dividerView.visibility = View.GONE
                    } else {
                        viewHolder.dividerView.visibility = View.VISIBLE
                    }
                }
            }

            override fun createItemViewHolder(
                parent: ViewGroup?,
                i: Int
            ): RecyclerView.ViewHolder {
                val holder = CatBreedItemViewHolder(
                    LayoutInflater.from(parent?.context)
                        .inflate(R.layout.cat_view_breed_item, parent, false)
                )
                holder.clickListener = topBarClickListener
                return holder
            }
        }
        breedAdapter!!.footerVisible = false
        breedAdapter!!.notifyDataSetChanged()
        // An invisible 88dp footer leaves blank space under the last row, and
        // footerVisible is set to false above.
        var footerView: RecyclerView.ViewHolder = NoMoreViewHolder(breedRecyclerView)
        footerView.itemView.layoutParams.height = DensityUtil.dpToPx(88f)
        footerView.itemView.visibility = View.INVISIBLE
        breedAdapter!!.footerViewHolder = footerView
        breedRecyclerView?.setAdapter(breedAdapter!!)
        val layoutManager = LinearLayoutManager(rootView.context)
        breedRecyclerView?.setLayoutManager(layoutManager)
        // The index bar scrolls the same layout manager as the list and writes into centerText.
        indexBar?.apply {
            setCenterTextView(centerText)
            setLayoutManager(layoutManager)
            setNeedRealIndex(true)
        }
        suspensionDecoration = SuspensionDecoration(context)
        // The font and background colours are set on SuspensionDecoration's companion, so they
        // apply to every instance, not just this one.
        SuspensionDecoration.titleFontColor = ColorUtils.getColor(R.color.common_text_level_1)
        // This check is always true, because the decoration was constructed on the line above.
        if (suspensionDecoration != null) {
            SuspensionDecoration.titleBackgroundColor = ColorUtils.getColor(R.color.common_background)
        }
        // The 46dp header height and 14dp text size are both converted to pixels before they reach
        // the decoration.
        suspensionDecoration?.titleHeight = DensityUtil.dpToPx(46f)

        var textSize = DensityUtil.dpToPx(14f)
        suspensionDecoration?.paint?.textSize = textSize.toFloat()
        suspensionDecoration?.let { breedRecyclerView?.addItemDecoration(it) }

        val presenterImpl1 = CatBreedPresenter(
            view = this,
            repository = CatMatchRepository(
                ApiClient(CatApi()),
                RemoteCatDataSource()
            )
        )
        // The request URL comes from the same CatApi instance that the presenter's repository
        // holds.
        val parser = presenterImpl1.repository.remoteDatasource.catApi
        // The breeds response is parsed as CategoryList and mapped through PlanList before it
        // reaches the subscriber.
        val observable =
                HttpClient.getInstance()
                    .request(
                    parser.buildUrl(parser.breedsPath),
                    null,
                    CategoryList::class.java,
                    true
                ).map(PlanList)

        // When the cat_breed_info cache string is non-empty, each emitted result passes through
        // CachedBreedMapper with that string. Otherwise the mapped network result goes straight to
        // BreedListSubscriber.
        val breedListJsonString =
            CacheHolder.getDefaultCache().getString("cat_breed_info", "")
        (if (!StringUtils.isEmpty(breedListJsonString)) {
            observable.flatMap { breedList: Any ->
                CachedBreedMapper(breedListJsonString, 0)
                    .apply(
                        breedList
                    )
            }
        } else {
            observable
        }).subscribe(BreedListSubscriber(presenterImpl1, presenterImpl1.repository))
        return rootView
    }

    /**
     * Sets the activity result before the base class navigates back. RESULT_OK carries the breed
     * id and name, and RESULT_CANCELED is sent only when selectedBreed is null. Because
     * createContentView seeds selectedBreed, leaving without a tap still returns the breed that
     * came in.
     */
    override fun onBackNavigationClick() {
        val intent = Intent()
        if (selectedBreed != null) {
            intent.putExtra(ApiConstants.BREED_ID, selectedBreed?.id)
            intent.putExtra(ApiConstants.BREED_NAME, selectedBreed?.name)
            activity?.setResult(
                Activity.RESULT_OK,
                intent
            )
        } else {
            activity?.setResult(Activity.RESULT_CANCELED)
        }
        super.onBackNavigationClick()
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtil.d("action:{} keyCode:{}", event?.action, keyCode)
        // The hardware back key takes the same path as the toolbar back button, so the result is
        // set either way. Returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackNavigationClick()
            return true
        }
        return super.onFragmentKeyDown(keyCode, event)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val position = view?.getTag(R.id.id_position)
        val data = view?.getTag(R.id.id_view_data)
        LogUtil.d("data:{}", data)
        // Only item rows carry both tags. Any other view routed here goes only to super.
        if (data is Breed && position is Int) {
            val breed = data
            selectedBreed = breed
            var lastClickPosition = -1
            // A single pass finds the index whose flag was true and clears every flag; if several
            // flags were true, the last one wins. Example: breed 3 was selected and row 7 is
            // tapped, so lastClickPosition becomes 3.
            for (index in breedList.indices) {
                if (breedList[index].selected == true) {
                    lastClickPosition = index
                }
                breedList[index].selected = false
            }
            // When the tapped breed is in breedList, the loop has just cleared its flag, so this
            // toggle sets it to true.
            selectedBreed?.selected = !selectedBreed?.selected!!
            // With a previous selection, only the old and new rows rebind (rows 3 and 7 in the
            // example). With none, the whole list refreshes.
            if (lastClickPosition >= 0) {
                LogUtil.d(
                    "lastPosition:{} clickPosition:{}",
                    lastClickPosition, position
                )
                breedAdapter!!.notifyItemChanged(lastClickPosition)
                breedAdapter!!.notifyItemChanged(position)
            } else {
                breedAdapter!!.notifyDataSetChanged()
            }
            // In the add wizard the breed goes into the cat and the wizard moves on to the birthday.
            val cat = arguments?.getSerializable(ApiConstants.KEY_CAT) as? CatProfile
            // Outside the wizard, or without a cat argument, the pick is returned to the caller as
            // an activity result instead.
            if (activity is CatAddActivity && cat != null) {
                cat.breed = breed
                arguments!!.putSerializable(ApiConstants.KEY_CAT, cat)
                (activity as CatAddActivity).navigateToNext(R.id.fg_cat_set_breed, arguments)
                return
            }
            onBackNavigationClick()
        }
    }

    override fun getTitleResId(): Int = R.string.cat_breed_title_select

    override fun isLoginInputPage(): Boolean {
        return true
    }

    companion object {
        private const val defaultIndex = 0
    }
}
