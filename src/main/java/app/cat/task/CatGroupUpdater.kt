/*
 * Merges a GroupRule (first argument) into a MatchConfig (second), copying match state, rule and
 * permission, and returns that same config object.
 */
package app.cat.task

import app.cat.model.MatchConfig
import app.cat.model.GroupRule

object CatGroupUpdater : io.reactivex.functions.BiFunction<Any, Any, Any> {
    override fun apply(p1: Any, p2: Any): Any {
        val rule= p1 as GroupRule
        val groupList = p2 as MatchConfig

        groupList.catMatchState = rule.isMatching
        groupList.matchRule = rule.matchRule
        groupList.permission = rule.isPermission
        return groupList
    }

}
