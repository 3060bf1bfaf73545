/*
 * RecyclerView holder that looks up the row container, the title text and the icon once, when it
 * is built, so binding code reuses these fields instead of searching the row each time. It also
 * keeps the adapter that created it. An id missing from the inflated layout leaves its field null.
 */
package viewutil;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblenor.melvilia.R;

/**
 * Views of one winners carousel row (layout rn_winner_info_item).
 */
public final class WinnerInfoHolder extends RecyclerView.ViewHolder {

    public final RecyclerView.Adapter adapter;
    public final View itemLayout;
    public final TextView titleView;
    public final ImageView imageView;

    public WinnerInfoHolder(RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemLayout = itemView.findViewById(R.id.winner_info_ly);
        this.titleView = itemView.findViewById(R.id.tv_title);
        this.imageView = itemView.findViewById(R.id.iv_icon);
    }
}
