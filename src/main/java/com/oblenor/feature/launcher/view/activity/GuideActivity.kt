/*
 * Shows drawable resources read from a typed array, one ImageView per page, in a ViewPager2. Page
 * changes move the indicator and, on the last page, show the start button in place of skip. The
 * GuideStation parsed from the intent supplies the jumpStation carried on to home. Both buttons
 * lead to toNextPage, which starts the next screen and finishes this one.
 */
package com.oblenor.feature.launcher.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.routes.AccountRoutes
import app.routes.HomeRoutes
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.common.GuideStation
import com.oblenor.feature.launcher.view.widget.GuideIndicatorView
import com.oblenor.melvilia.R
import session.UserSession

/**
 * 引导页: the intro pages (R.array.launcher_guide_pages) with GuideIndicatorView; "start" on the
 * last page, or skip, goes on like the launcher: home (with the station's jumpStation) when
 * signed in, else login.
 */
class GuideActivity : BaseCompatActivity() {
    private var station: GuideStation? = null
    /**
     * Empty until onCreate fills it; the adapter and the page callback read it for the item count
     * and the last-page check.
     */
    private var pages: IntArray = IntArray(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.launcher_activity_guide)
        station = GuideStation()
        station?.parseIntent(intent)

        val typed = resources.obtainTypedArray(R.array.launcher_guide_pages)
        // Resource ids are copied out before recycle, because the typed array must not be read
        // after it is recycled; an entry that is not a resource gives the default 0.
        pages = IntArray(typed.length()) { typed.getResourceId(it, 0) }
        typed.recycle()

        val indicator = findViewById<GuideIndicatorView>(R.id.guide_indicator)
        val startButton = findViewById<View>(R.id.btn_start)
        val skipView = findViewById<View>(R.id.tv_skip)
        // The activity itself is the click listener, and onClick tells the two views apart by id.
        startButton.setOnClickListener(this)
        skipView.setOnClickListener(this)
        indicator.setPageCount(pages.size)

        val pager = findViewById<ViewPager2>(R.id.vp_guide)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.launcher_guide_item, parent, false)
                // An empty anonymous holder is enough, because binding looks the ImageView up
                // through itemView each time.
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<ImageView>(R.id.iv_guide).setImageResource(pages[position])
            }

            override fun getItemCount(): Int = pages.size
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator.setSelectedIndex(position)
                // Only index size - 1 counts as last: with 3 pages, only position 2 shows start
                // and hides skip.
                val last = position == pages.size - 1
                startButton.visibility = if (last) View.VISIBLE else View.GONE
                skipView.visibility = if (last) View.GONE else View.VISIBLE
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Both ids lead to the same step; any other click gets only the base handling.
        if (v?.id == R.id.btn_start || v?.id == R.id.tv_skip) {
            toNextPage()
        }
    }

    private fun toNextPage() {
        if (UserSession.isLoggedIn()) {
            val next = HomeRoutes.homeStation()
            // The station's jumpStation, possibly null, is copied into the home station as is.
            next.jumpStation = station?.jumpStation
            next.startAnimal = 8
            next.backAnimal = 8
            next.setNewTaskFlags()
            next.start(-1, this)
        } else {
            val next = AccountRoutes.loginStation()
            next.startAnimal = 8
            next.backAnimal = 8
            next.setNewTaskFlags()
            next.start(-1, this)
        }
        // Finished after start, so going back from the next screen does not return to the guide.
        finish()
    }
}
