/*
 * Dialog whose look is driven by public fields. onCreate inflates the layout, wires both buttons
 * to onButtonClick and inserts a hidden ImageView just above the title, then updateViews copies
 * every field onto the views. The setters here store their value and call updateViews. A gained
 * window focus calls updateViews again, so fields assigned directly after creation are applied
 * then. Before onCreate, updateViews returns at once and only the fields hold the values.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.oblenor.lib.ui.widget.dialog.BaseDialog2;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import app.image2.ImageLoader;

/**
 * Confirm dialog with an optional image, title, content and a cancel and a confirm button. All
 * settings are public fields applied when the views are built and again on each focus gain; a
 * zero or empty value keeps the layout's own look. A button closes the dialog, then reports to
 * the callback (0 cancel, 1 confirm) and, for cancel, to cancelListener.
 */
public class ConfirmDialog extends BaseDialog2 {

    public TextView titleView;

    public TextView contentView;

    public TextView cancelButton;

    public TextView confirmButton;

    public ImageView imageView;

    public String title;

    public String content;

    public String confirmText;

    public String cancelText;

    /** Image URL shown above the title. */
    public String imageName;

    /** Color value of the confirm text. */
    public int confirmTextColor;

    /**
     * Drawable resource for the confirm button background; 0 leaves the layout's background.
     */
    public int confirmBackgroundRes;

    /** In sp. */
    public float confirmTextSize;

    /** In dp, applies to both buttons. */
    public float buttonHeight;

    /** In sp. */
    public float contentTextSize;

    /**
     * Color resource of the content text, resolved through ContextCompat; 0 keeps the layout's
     * color.
     */
    public int contentColorRes;

    /** Title text size in pixels. */
    public float txtTitleLinkTextSize;

    /** Left and right margin of title and content, in pixels; negative keeps the layout's. */
    public int txtLeftRightMargin = -1;

    /** Left margin of the title, in pixels; negative keeps the layout's. */
    public int topTitleLeftMargin = -1;

    /** Color resource of the cancel (bottom) button text. */
    public int bottomBtnTextColor;

    /** Cancel (bottom) button text size in sp. */
    public float bottomBtnTextSize;

    /**
     * Background resource put on the title's parent view; 0 leaves that view as it is.
     */
    public int bodyBackgroundRes;

    public SelectionListener callback;

    /**
     * Runs only for the cancel button, before callback, with BUTTON_NEGATIVE as which.
     */
    public DialogInterface.OnClickListener cancelListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.ConfirmDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        // The null checks let a layout leave out either button; that button then simply gets no
        // listener.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> onButtonClick(0));
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(v -> onButtonClick(1));
        }
        // The image is added to the title's parent at the title's own index, which pushes the
        // title one slot down, so the image sits directly above it at full width and its own
        // height. Without a title view, or when the title's parent is not a ViewGroup, imageView
        // stays null and imageName is ignored.
        if (titleView != null && titleView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) titleView.getParent();
            imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setVisibility(View.GONE);
            parent.addView(imageView, parent.indexOfChild(titleView),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Applies whatever fields were set between construction and now.
        updateViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only on gaining focus; losing focus changes nothing.
        if (hasFocus) {
            updateViews();
        }
    }

    @Override
    public void setTitle(int titleId) {
        // The title goes into the title field and the custom title view; super is never called, so
        // the window title is not set.
        this.title = getContext().getString(titleId);
        updateViews();
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title clears the field, and updateViews then hides the title view.
        this.title = title == null ? null : title.toString();
        updateViews();
    }

    public void setContentRes(int contentId) {
        this.content = getContext().getString(contentId);
        updateViews();
    }

    private void onButtonClick(int which) {
        // Dismissing comes first. A cancel click then runs cancelListener and
        // callback.onSelected(0), in that order, while a confirm click runs only
        // callback.onSelected(1).
        dismiss();
        if (which == 0 && cancelListener != null) {
            cancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
        if (callback != null) {
            callback.onSelected(which);
        }
    }

    /**
     * Each optional setting is applied only when set (non-zero, positive or non-empty). Resetting
     * one to zero later therefore does not undo a value an earlier call already put on the view.
     */
    public void updateViews() {
        // Views exist only after onCreate; earlier settings are applied then.
        if (titleView == null) {
            return;
        }
        // The body is the title's parent, the same group that holds the inserted image.
        View body = (View) titleView.getParent();
        if (bodyBackgroundRes != 0 && body != null) {
            body.setBackgroundResource(bodyBackgroundRes);
        }

        if (imageView != null) {
            if (!StringUtils.isEmpty(imageName)) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.fromContext(getContext()).loadUrl(imageName).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        // An empty or null title hides the title view and leaves its size and margins untouched.
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            // Unlike the other sizes, this one is in raw pixels.
            if (txtTitleLinkTextSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtTitleLinkTextSize);
            }
            // The left margin takes topTitleLeftMargin when it is not negative and otherwise
            // txtLeftRightMargin; the right margin always comes from txtLeftRightMargin. With
            // topTitleLeftMargin 10 and txtLeftRightMargin 24, the title gets 10 on the left and
            // 24 on the right; with topTitleLeftMargin -1 it gets 24 on both sides.
            setHorizontalMargins(titleView, topTitleLeftMargin >= 0 ? topTitleLeftMargin : txtLeftRightMargin, txtLeftRightMargin);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (contentView != null) {
            if (!StringUtils.isEmpty(content)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
                if (contentTextSize > 0) {
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                }
                if (contentColorRes != 0) {
                    contentView.setTextColor(ContextCompat.getColor(getContext(), contentColorRes));
                }
                setHorizontalMargins(contentView, txtLeftRightMargin, txtLeftRightMargin);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        if (cancelButton != null) {
            // An empty cancelText hides the cancel button, which leaves a dialog with one button.
            if (!StringUtils.isEmpty(cancelText)) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(cancelText);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
            // Color and size are applied even while the button is hidden, so they are already in
            // place if cancelText is set later.
            if (bottomBtnTextColor != 0) {
                cancelButton.setTextColor(ContextCompat.getColor(getContext(), bottomBtnTextColor));
            }
            if (bottomBtnTextSize > 0) {
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, bottomBtnTextSize);
            }
            setHeight(cancelButton);
        }

        if (confirmButton != null) {
            // The confirm button is never hidden; without a confirmText it reads the app's
            // R.string.confirm.
            confirmButton.setText(StringUtils.isEmpty(confirmText) ? getContext().getString(R.string.confirm) : confirmText);
            if (confirmBackgroundRes != 0) {
                confirmButton.setBackgroundResource(confirmBackgroundRes);
            }
            if (confirmTextColor != 0) {
                // Used as a color value as it stands, unlike bottomBtnTextColor and
                // contentColorRes, which are resolved as resources.
                confirmButton.setTextColor(confirmTextColor);
            }
            if (confirmTextSize > 0) {
                confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, confirmTextSize);
            }
            setHeight(confirmButton);
        }
    }

    /**
     * buttonHeight is in dp and converted with DensityUtil.dp2px; a button without layout params
     * keeps its height.
     */
    private void setHeight(View button) {
        ViewGroup.LayoutParams lp = button.getLayoutParams();
        if (buttonHeight > 0 && lp != null) {
            lp.height = DensityUtil.dp2px(buttonHeight);
            button.setLayoutParams(lp);
        }
    }

    /**
     * Returns when left is negative or when the params carry no margins. Otherwise both values are
     * written to the params, which are set again so the view lays out anew.
     */
    private static void setHorizontalMargins(View view, int left, int right) {
        if (left < 0 || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = left;
        lp.rightMargin = right;
        view.setLayoutParams(lp);
    }
}
