/*
 * Rebuilds CatManagerActivity's catList from a MatchConfig. The list is cleared and the match rule
 * and owner id are stored on the activity. Each member then adds a title row followed by its cats,
 * and each cat is tagged with that member's admin flag. When the config grants permission and
 * AppCleaner reports enabled, a match title row and a match switch row go at the top. The adapter
 * is then refreshed and the loading dialog dismissed; onError only dismisses it.
 */
package app.cat.task

import app.cat.model.MatchConfig
import app.cat.model.GroupMember
import app.cat.repository.CatMatchRepository
import app.core.AppCleaner
import app.network.DefaultObserver
import com.oblenor.feature.cat.presenter.CatManagerPresenter
import com.oblenor.feature.cat.view.activity.CatManagerActivity
import com.oblenor.melvilia.R
import java.util.LinkedList

internal class CatManagerSubscriber(
    private val presenter: CatManagerPresenter,
    repo: CatMatchRepository
) : DefaultObserver<Any>(repo) {
    override fun onStart() {
        super.onStart()
        (presenter.view as CatManagerActivity).showLoadingDialog()
    }

    override fun onNext(t: Any?) {
        val groupMatchMember = t as MatchConfig
        super.onNext(groupMatchMember)
        val view = presenter.view as CatManagerActivity
        val catList = view.catList
        catList!!.clear()
        view.matchRule = groupMatchMember.matchRule
        val members = groupMatchMember.list
        for (member in members) {
            if (member.group != null && member.group!!.isAdmin
            ) {
                // ownerId is taken from the first admin member, and
                // falls back to 0 when that user is null.
                view.ownerId = member.group?.id ?: 0L
                break
            }
        }

        for (i in members.indices) {
            val memberView = GroupMember(1)
            memberView.nickname = members[i].group?.name
            memberView.isAdmin = members[i].group?.isAdmin == true
            memberView.setTitleFlag(true)
            memberView.isPermission = groupMatchMember.permission
            // A member with a null or empty cat list gets no title row, so no header appears
            // without cats under it.
            if ((members[i].catList?.size ?: 0) > 0) {
                //添加猫咪总角标
                catList.add(memberView)
            }
            //添加猫列表
            val cats = members[i].catList
            if (cats != null) {
                for (catItem in cats) {
                    catItem.isAdmin = memberView.isAdmin
                    catList.add(catItem)
                }
            }
        }

        val pushOn: Boolean = AppCleaner.getInstance().isEnabled()
        if (groupMatchMember.permission && pushOn) {
            val matchItem = GroupMember(1)

            matchItem.markMatched()
            matchItem.setTitleFlag(false)
            // The match state is stored on the activity as well as on the row, so the row's isOpen
            // starts from catMatchingEnabled.
            view.catMatchingEnabled = groupMatchMember.catMatchState
            matchItem.isOpen = view.catMatchingEnabled
            // Both rows go in at index 0 and the title goes in last. For two members with cats the
            // order is: match title, match row, member A title, A's cats, member B title, B's
            // cats.
            catList.add(0, matchItem)
            val titleItem = GroupMember(1)
            titleItem.setTitleFlag(true)
            titleItem.markMatched()
            val matchTitle = view.getString(R.string.cat_mange_match)
            titleItem.title = matchTitle
            catList.add(0, titleItem)
        }
        if (view.recyclerView != null && view.recyclerView!!.adapter != null) {
            view.recyclerView!!.adapter!!.notifyDataSetChanged()
        }
        (presenter.view as CatManagerActivity).dismissLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as CatManagerActivity).dismissLoading()
    }
}
