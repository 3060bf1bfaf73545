/*
 * Flattens a CategoryList into one breed list for SetBreedFragment, then refreshes its index bar,
 * adapter and sticky-header decoration. Each category's breeds are copied in order, tagged with
 * the category name and alias, and flagged at their group's start or end. Breeds whose id matches
 * the fragment's selected breed are marked selected, and the first match's index goes to a
 * DeferredTask posted on the main handler 300 ms later. The loader is shown in onStart and
 * dismissed after onNext; onError hides it instead.
 */
package app.cat.task

import app.cat.model.Breed
import app.cat.model.CategoryList
import app.cat.repository.CatMatchRepository
import app.network.DefaultObserver
import app.socket.DeferredTask
import app.support.AppInfo
import com.oblenor.feature.cat.presenter.CatBreedPresenter
import com.oblenor.feature.cat.view.fragment.SetBreedFragment
import com.oblenor.lib.log.LogUtil
import java.util.LinkedList
import kotlin.jvm.internal.Ref

internal class BreedListSubscriber(private val presenter: CatBreedPresenter, repo: CatMatchRepository):
    DefaultObserver<Any>(repo) {
    override fun onStart() {
        super.onStart()
        (presenter.view as SetBreedFragment).showLoading()
    }

    override fun onNext(t: Any?) {
        val categoryList = t as CategoryList
        super.onNext(categoryList)
        if (categoryList.list != null) {
            val breeds: MutableList<Breed> = LinkedList<Breed>()
            for (category in categoryList.list!!) {
                // A category with a null breed list is skipped and adds no rows.
                val list = category.list ?: continue
                for (i in list.indices) {
                    if (i == 0) {
                        list[i].isFirst = true
                    } else if (i == list.size - 1) {
                        list.get(i).isLast = true
                    }
                    list[i].indexTag = category.category
                    list[i].alias = category.alias
                    breeds.add(list[i])
                }
            }
            val mView = (presenter.view as SetBreedFragment)
            LogUtil.d("showBreeds size:{}", breeds)
            val pos = Ref.IntRef()
            pos.element = -1
            // Selection is matched only when the selected breed has a positive id, and pos keeps
            // the first matching index, so with matches at 4 and 9 it stays 4.
            if (mView.selectedBreed != null && mView.selectedBreed!!.id > 0) {
                for (i in breeds.indices) {
                    if (mView.selectedBreed != null && breeds.get(i)
                            .id == mView.selectedBreed!!.id
                    ) {
                        breeds[i].selected = true
                        if (pos.element < 0) {
                            pos.element = i
                        }
                    }
                }
            }
            // The view's list is cleared and refilled before the index bar, adapter and decoration
            // are updated, because each of them reads mView.breedList.
            mView.breedList.clear()
            mView.breedList.addAll(breeds)
            if (mView.indexBar != null) {
                mView.indexBar!!.setSourceDatas(mView.breedList)
                mView.indexBar!!.invalidate()
            }
            if (mView.breedAdapter != null) {
                mView.breedAdapter!!.notifyDataSetChanged()
            }
            if (mView.suspensionDecoration != null) {
                mView.suspensionDecoration!!.datas=mView.breedList
            }
            if (pos.element > 0) {
                AppInfo.getMainHandler().postDelayed(DeferredTask(9, mView, pos), 300)
            }
        }
        (presenter.view as SetBreedFragment).dismissLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as SetBreedFragment).hideLoading()
    }

}
