/*
 * Shared base for the spinner's drop-down adapters. Subclasses decide which items appear through
 * getCount and getItem, using selectedPosition and hintEnabled to hide the current choice, and
 * they expose raw indexes through getItemAt. This class builds each row from getItem with the
 * configured text colour, background and gravity. SpinnerItemClickListener updates
 * selectedPosition and turns hintEnabled off after each pick.
 */
package ui.spinner;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.oblenor.melvilia.R;

public abstract class SpinnerBaseAdapter extends BaseAdapter {
  @DrawableRes public final int backgroundRes;
  @ColorInt public final int textColor;
  /**
   * ListSpinnerAdapter lists every item while this is true and selectedPosition is 0;
   * AdapterSpinnerAdapter ignores it.
   */
  public boolean hintEnabled = false;
  /**
   * Raw index of the chosen item; it starts at 0 and SpinnerItemClickListener sets it.
   */
  public int selectedPosition ;
  public final SpinnerGravity gravity;
  public final SpinnerItemSource itemSource;

  public SpinnerBaseAdapter(Context context, @ColorInt int textColor,
                            @DrawableRes int backgroundSelector,
                            SpinnerItemSource itemSource, @NonNull SpinnerGravity gravity) {
    this.itemSource = itemSource;
    this.backgroundRes = backgroundSelector;
    this.textColor = textColor;
    this.gravity = gravity;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    SpinnerViewHolder viewHolder;
    Context context = parent.getContext();
    // A row is inflated and given its background only once; a recycled row keeps both and finds
    // its holder in the view tag.
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.common_spinner_list_item, null);
      TextView tvSpinnerTextView = convertView.findViewById(R.id.tv_spinner);
      tvSpinnerTextView.setBackground(ContextCompat.getDrawable(context, backgroundRes));

      viewHolder = new SpinnerViewHolder(tvSpinnerTextView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (SpinnerViewHolder) convertView.getTag();
    }

    // The text comes from the item's toString, so getItem must not return null.
    Object item = getItem(position);
    final Spannable spinnerText = new SpannableString(item.toString());
    viewHolder.textView.setText(spinnerText);

    viewHolder.textView.setTextColor(textColor);

    switch (gravity) {
      case START:
        viewHolder.textView.setGravity(Gravity.START);
        break;

      case CENTER:
        // CENTER centres the text horizontally only.
        viewHolder.textView.setGravity(Gravity.CENTER_HORIZONTAL);
        break;

      case END:
        viewHolder.textView.setGravity(Gravity.END);
        break;
    }

    return convertView;
  }

  /**
   * Raw index access, unaffected by the hidden selected entry; the click listener uses it to show
   * the chosen item's text.
   */
  public abstract Object getItemAt(int position);
}
