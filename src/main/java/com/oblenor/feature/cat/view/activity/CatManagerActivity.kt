/*
 * Lists a group's cats in one RecyclerView, together with section headers and a matching switch,
 * and routes taps to add, edit or rule screens. The group id comes from the intent. The presenter
 * loads data when the window first shows, and again whenever a settings screen started with
 * request code 22 returns RESULT_OK. The adapter reads catList directly, and each row's kind comes
 * from flags on its GroupMember. onClick dispatches on view id for the add, rule-header and switch
 * actions; any other view opens the settings of the cat stored in its tag.
 */
package com.oblenor.feature.cat.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.router.cat.CatMatchRuleStation
import com.oblenor.common.router.cat.ManagerStation
import com.oblenor.common.widget.Toolbar
import com.oblenor.feature.cat.presenter.CatManagerPresenter
import com.oblenor.feature.cat.view.viewholder.CatListItemViewHolder
import com.oblenor.feature.cat.view.viewholder.CatListTitleItemViewHolder
import com.oblenor.feature.cat.view.viewholder.CatMatchSwitchItemViewHolder
import com.oblenor.feature.cat.view.viewholder.CatMatchTitleViewHolder
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.ui.widget.alpha.AlphaImageButton
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.image2.ImageLoader
import app.image2.ImageSource
import app.image2.RoundedCornersCenterCropTransform
import java.util.LinkedList
import app.listener.RetryListener
import app.cat.model.GroupMember
import com.bumptech.glide.request.RequestOptions
import app.routes.CatRoutes
import app.support.DateUtil
import app.cat.task.CatManagerSelectSubscriber
import app.core.AppCleaner
import cat.ui.CatManagerPresenterFactory

class CatManagerActivity : BaseCompatActivity(), RetryListener {
  companion object {
    const val defaultValue = 0
  }

  /**
   * Built on first use by a factory given this activity. Loads are triggered from
   * onWindowFirstShow and onActivityResult, and the switch handler reuses its repository.
   */
  private val presenter: CatManagerPresenter by lazy(CatManagerPresenterFactory(this))

  override fun getTitleResId(): Int {
    return R.string.cat_manager_title
  }

  // group id cat list
  var recyclerView: RecyclerView? = null
  /**
   * Group id from ManagerStation; passed on when adding a cat so the new cat is created for this
   * group.
   */
  var ownerId = 0L

  /**
   * Backing list of the adapter, mixing headers, switch rows and cat rows in display order.
   * getItemViewType casts every entry to GroupMember.
   */
  val catList = LinkedList<BaseEntity>()
  /**
   * Sent as the rule text to CatMatchRuleActivity when the rule header is tapped.
   */
  var matchRule = ""

  /**
   * Local state of the matching switch; each tap flips it and sends the new value to the
   * repository.
   */
  var catMatchingEnabled = false

  override fun onWindowFirstShow() {
    super.onWindowFirstShow()
    // Loading here rather than in onCreate means the list and its adapter already exist when the
    // data arrives.
    presenter.loadManagerData()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val intent = intent
    val station = ManagerStation()
    station.parseIntent(intent)
    ownerId = station.groupId

    setContentView(R.layout.cat_activity_manager)

    // add button on the right side of the top bar
    val toolbar: Toolbar? = findViewById(R.id.toolbar)
    if (toolbar != null) {
      val topBar = toolbar.topBar
      val addButton = AlphaImageButton(topBar.context)
      // A background color of 0 makes the button transparent. Its clicks go to navClickListener,
      // like the row views below.
      addButton.setBackgroundColor(0)
      addButton.setImageResource(R.drawable.cat_manager_add_icon)
      topBar.addRightView(addButton, topBar.generateButtonLayoutParams())
      addButton.setOnClickListener(navClickListener)
    }

    recyclerView = findViewById(R.id.rv_list)
    // Vertical and not reversed, so rows appear in catList order from the top.
    recyclerView?.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
    recyclerView?.let {
      it.adapter =
          object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun getItemCount(): Int {
              return catList.size
            }

            // 3: match title, 2: match switch, 1: list title, 0: cat item
            override fun getItemViewType(position: Int): Int {
              val catEntity = catList.get(position) as GroupMember
              return if (catEntity.isTitle && catEntity.isMatch) {
                3
              } else if (catEntity.isMatch) {
                2
              } else if (catEntity.isTitle) {
                1
              } else 0
            }

            override fun onCreateViewHolder(
              parent: ViewGroup,
              viewType: Int
            ): RecyclerView.ViewHolder {
              // Only the list header, the switch and the cat row get click listeners; the match
              // title row is display only. Each listens on a different view: the header's right
              // layout, the switch image, and the whole cat row.
              return when (viewType) {
                1 -> {
                  CatListTitleItemViewHolder(
                      LayoutInflater.from(parent.context).inflate(
                          R.layout.cat_view_item_list_title_txt,
                          parent,
                          false
                      )
                  )
                      .apply {
                        this.itemView
                            .findViewById<LinearLayout>(R.id.cat_manage_item_title_right_ly)
                            .setOnClickListener(navClickListener)
                      }
                }
                2 -> {
                  CatMatchSwitchItemViewHolder(
                      LayoutInflater.from(parent.context).inflate(R.layout.cat_manage_item_match, parent, false)
                  )
                      .apply {
                        this.itemView
                            .findViewById<ImageView>(R.id.cat_match_switch)
                            .setOnClickListener(navClickListener)
                      }
                }

                3 -> {
                  CatMatchTitleViewHolder(
                      LayoutInflater.from(parent.context).inflate(
                          R.layout.cat_manage_item_match_title,
                          parent,
                          false
                      )
                  )
                }

                else -> {
                  CatListItemViewHolder(
                      LayoutInflater.from(parent.context).inflate(R.layout.cat_view_list_item, parent, false)
                  )
                      .apply {
                        this.itemView.setOnClickListener(navClickListener)
                      }
                }
              }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
              if (holder is CatListItemViewHolder) {
                val entity = catList.get(position)
                if (entity is GroupMember) {
                  // The entity is stored as a tag so onClick can tell which cat a tapped row
                  // belongs to.
                  holder.itemView.setTag(R.id.id_view_data, entity)
                  holder.nameText.text = entity.nickname
                  holder.birthdayText.text = entity.note

                  val url: String? = entity.avatar?.url

                  val imageView = holder.avatarView
                  // A null or empty avatar URL loads the bundled default avatar with no disk
                  // caching. Otherwise the URL is resolved through ImageSource, with
                  // applyFileStrategy given the same URL. Both paths round the corners with radius
                  // 6.
                  if (url == null || StringUtils.isEmpty(entity.avatar?.url)) {
                    ImageLoader.fromView(imageView)
                        .load(R.drawable.cat_default_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .apply(
                            RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(6))
                        )
                        .into(imageView)
                  } else {
                    ImageLoader.fromView(imageView)
                        .load(
                            ImageSource(entity.avatar?.url)
                                .resolveSource()
                        )
                        .apply(
                            RequestOptions.bitmapTransform(RoundedCornersCenterCropTransform(6))
                        )
                        .applyFileStrategy(entity.avatar?.url)
                        .into(imageView)
                  }
                }
              } else if (holder is CatMatchSwitchItemViewHolder) {
                val catEntity = catList.get(position) as GroupMember
                val catIsMatch = catEntity.isOpen
                val catSwitch = holder.switchView
                // isOpen chooses between the yellow switch image and the unallow image.
                if (catIsMatch) {
                  catSwitch?.setImageResource(R.drawable.common_switch_yellow)
                } else {
                  catSwitch?.setImageResource(R.drawable.common_switch_unallow)
                }
              } else if (holder is CatMatchTitleViewHolder) {
                val groupMember = catList.get(position) as GroupMember
                // Match title rows show only the member's title field.
                holder.matchTitle?.setText(groupMember.title)
              } else if (holder is CatListTitleItemViewHolder) {
                val data = catList.get(position)
                if (data is GroupMember) {
                  // Admin headers show the my-cat string, match headers show the nickname alone,
                  // and all others show the from string prefixed to the nickname. The rule text is
                  // visible only for admins, and its tappable layout only when the member is both
                  // admin and permitted.
                  holder.leftTitleText.text =
                      if (data.isAdmin) {
                        // 我的猫
                        StringUtils.getString(R.string.my_cat)
                      } else if (data.isMatch) {
                        data.nickname
                      } else {
                        StringUtils.getString(
                            R.string.from
                        ) + data.nickname
                      }
                  holder.rightTitleText.text = StringUtils.getString(R.string.cat_mange_match_rule)
                  holder.rightTitleText.setVisibility(if (data.isAdmin) View.VISIBLE else View.GONE)
                  holder.rightTitleLayout.setVisibility(
                      if (data.run { isPermission && isAdmin }) View.VISIBLE else View.GONE
                  )
                }
              }
            }
          }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 22 is the request code both settings launches in onClick pass, so a successful return from
    // adding or editing a cat reloads the list.
    if (22 == requestCode && Activity.RESULT_OK == resultCode) {
      presenter.loadManagerData()
    }
  }

  override fun onClick(v: View?) {
    super.onClick(v)

    v?.let {
      // Each handled id returns, so only unmatched views fall through to the tag lookup below.
      when (it.id) {
        R.id.ui_topbar_item_rgiht -> {
          LogUtil.d("onClick id is ui_topbar_item_rgiht")

          // add a cat
          val station = CatRoutes.settingsStation()
          // Starts the settings screen with this group's id and type true, and with no catId,
          // unlike the edit path at the end.
          station.groupId = this@CatManagerActivity.ownerId
          station.type = true
          station.start(22, this@CatManagerActivity)
          return
        }
        R.id.cat_manage_item_title_right_ly -> {
          LogUtil.d("onClick id is cat_manage_item_title_right")
          val rule = CatMatchRuleStation()
          // The route names CatMatchRuleActivity by class name, together with the first entry of
          // CatRoutes.rulePaths.
          rule.setRoute(
              "Cat",
              CatRoutes.rulePaths[0],
              "com.oblenor.feature.cat.view.activity.CatMatchRuleActivity"
          )
          rule.rule = matchRule
          rule.start(this@CatManagerActivity)

          return
        }
        R.id.cat_match_switch -> {
          catMatchingEnabled = !catMatchingEnabled
          val repository = presenter.repository
          // Sends the new flag together with true, and the result is handled by a
          // CatManagerSelectSubscriber given the same presenter and repository.
          repository.fetchMatching(catMatchingEnabled, true)
              .subscribe(CatManagerSelectSubscriber(presenter, repository))
          // Logs an analytics event keyed by the switch's new direction, with an empty parameter
          // map and a timestamp from DateUtil.adjustedSeconds.
          val map: MutableMap<String, Any> = HashMap<String, Any>()
          if (catMatchingEnabled) {
            map["turn_on_cat_matching"] =
                HashMap<String, Any>()
          } else {
            map["turn_off_cat_matching"] =
                HashMap<String, Any>()
          }
          AppCleaner.getInstance().trackEvents(map, DateUtil.adjustedSeconds())
          return
        }
        else -> {}
      }
    }

    // Only cat rows get this tag, in onBindViewHolder. A view without a GroupMember tag, including
    // a null view, does nothing.
    val tag = v?.getTag(R.id.id_view_data)
    LogUtil.d("view:{} data:{}", v, tag)
    if (tag is GroupMember) {
      // open the settings of the tapped cat
      tag.catId?.let {
        // The cat id is widened to Long for the settings station; rows with no catId do nothing.
        val catId = it.toLong()
        val station = CatRoutes.settingsStation()
        station.catId = catId
        station.start(22, this@CatManagerActivity)
      }
    }
  }
}
