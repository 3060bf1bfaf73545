/*
 * RecyclerView view holder that only wraps the given footer view.
 */
package ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
  public FooterViewHolder(View v) {
    super(v);
  }
}
