/*
 * Tracks badge state for a node that may have children: a count, a hasNew flag and a child list.
 * hasNewChildren sets hasNew once a child shows a count or a flag. clearBadge resets the flag and
 * updates the badge view.
 */
package com.oblenor.common.entity;

import android.view.View;

import q.rorbin.badgeview.Badge;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.melvilia.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public final class BadgeNode extends BaseEntity {
    private String flag = "";
    /**
     * Held weakly and marked transient, so the node neither keeps the View alive nor serializes
     * it.
     */
    private transient WeakReference<View> badgeView = null;
    private boolean cancelable = true;
    private int count = 0;
    private boolean hasNew = false;
    private List<BadgeNode> list = null;

    public final boolean hasNewChildren() {
        List<BadgeNode> list = this.list;
        // Children are scanned only while hasNew is false, so once the flag is true it is returned
        // without rescanning, even if the children have since cleared.
        if (!(list == null || this.hasNew)) {
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                BadgeNode badgeNode = (BadgeNode) it.next();
                // Reads each direct child's stored count and hasNew fields rather than calling its
                // hasNewChildren, so a grandchild counts only if its parent's flag is already set.
                if (badgeNode.count > 0 || badgeNode.hasNew) {
                    this.hasNew = true;
                    break;
                }
            }
        }
        return this.hasNew;
    }

    public final void clearBadge() {
        if (this.cancelable) {
            this.hasNew = false;
            LogUtil.d("hasNew:{} badgeView:{}", Boolean.valueOf(this.hasNew), this.badgeView);
            WeakReference<View> weakReference = this.badgeView;
            // Checks both the reference and its referent, because the view may already have been
            // garbage-collected.
            if (weakReference != null && weakReference.get() != null) {
                View view = this.badgeView.get();
                if (view instanceof Badge) {
                    ((QBadgeView) ((Badge) view)).setBadgeNumber(0);
                } else {
                    // A plain view loses its id_key_1 tag and is hidden (8 is View.GONE) only when
                    // no id_key_2 tag remains on it.
                    view.setTag(R.id.id_key_1, null);
                    if (view.getTag(R.id.id_key_2) == null) {
                        view.setVisibility(8);
                    }
                }
            }
        }
    }

    public final void resetCount(int i) {
        // Zeroes count but leaves hasNew as it was.
        this.count = 0;
    }
}
