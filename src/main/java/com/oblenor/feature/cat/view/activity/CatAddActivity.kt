/*
 * Runs the add-a-cat flow as a navigation graph in the fg_nav host. Each step's fragment calls
 * navigateToNext with its own id. The activity then fires the action to the next step: name,
 * breed, birthday, gender, genital, weight. After weight it calls goBack. A back press first tries
 * to pop the graph, and only leaves the activity when there is nothing left to pop.
 */
package com.oblenor.feature.cat.view.activity

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class CatAddActivity : BaseCompatActivity() {
    /**
     * Null until onCreate finds the controller; both uses go through a null check, so a call
     * before that navigates nowhere.
     */
    private var navController: NavController? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cat_activity_add)
        navController = Navigation.findNavController(this, R.id.fg_nav)
    }

    override fun onBackNavigationClick() {
        navController?.let {
            // navigateUp returns false at the graph's start destination, and only then does the
            // base back handling run.
            if (it.navigateUp())
                return
        }
        super.onBackNavigationClick()
    }

    override fun onWindowFirstShow() {
        super.onWindowFirstShow()
    }

    fun navigateToNext(id: Int, args: Bundle?) {
        LogUtil.d("navigationNext id:{} args:{}", id, args)
        // An id outside these six branches matches no step and navigates nowhere.
        if (id == R.id.fg_cat_set_name) {
            navController?.navigate(
                    R.id.action_fg_name_to_fg_breed,
                    args,
            )
        } else if (id == R.id.fg_cat_set_breed) {
            navController?.navigate(
                    R.id.action_fg_breed_to_fg_birthday,
                    args,
            )
        } else if (id == R.id.fg_cat_set_birthday) {
            navController?.navigate(
                    R.id.action_fg_birthday_to_fg_gender,
                    args,
            )
        } else if (id == R.id.fg_cat_set_gender) {
            navController?.navigate(
                    R.id.action_fg_gender_to_fg_genital,
                    args,
            )
        } else if (id == R.id.fg_cat_set_genital) {
            navController?.navigate(
                    R.id.action_fg_genital_to_fg_weight,
                    args,
            )
        } else if (id == R.id.fg_cat_set_weight) {
            goBack()
        }
    }
}
