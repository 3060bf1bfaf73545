/*
 * Edit text with a clear button. The right compound drawable is captured at init and shown or
 * hidden through setClearDrawableVisible, and a tap released inside that right-hand strip empties
 * the text. An XML flag can disable long click and the selection menu. getFormatText returns the
 * text with formatChar stripped when isPhoneFormat is set.
 */
package com.oblenor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.resource.ids.ResourceIds;

/**
 * 功能描述: 可清理输入
 */
public class CleanableEditText extends AppCompatEditText {
    /**
     * Right drawable captured at init; it is kept here because setClearDrawableVisible passes null
     * to hide it.
     */
    public Drawable clearDrawable; // 一张叉叉图片
    public boolean isPhoneFormat = false;                    //是否需要电话格式化输入(默认不需要)
    public char formatChar = ' ';         //电话输入分隔符
    public boolean allowLongClick = true;                        //是否允许粘贴复制 (默认允许)

    public CleanableEditText(Context context) {
        this(context, null);
    }

    // 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
    public CleanableEditText(Context context, AttributeSet attrs) {
        // Passing the editTextStyle default keeps the platform edit text styling for views
        // inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.attrIdsB, 0, 0);
        if (a != null) {
            // Index 0 reads the first attribute of ResourceIds.attrIdsB (cet_paste_enable); defaults to
            // allowing long click when not set.
            allowLongClick = a.getBoolean(0, true);
            a.recycle();
        }
        setTextColor(getResources().getColor(android.R.color.black));
        init();
    }

    private void init() {
        clearDrawable = getCompoundDrawables()[2]; // 获取删除按钮 这里需要获取右边的图片，如果设置了的话 , 方位2 (左上右下)
        setOnFocusChangeListener(new DeviceSetting(this, 0)); // 监听焦点变化
        this.addTextChangedListener(new Device(this, 0)); // 监听文本框内容变化
        setClearDrawableVisible(false); // 设置清除按钮隐藏

        if (!allowLongClick) {
            setLongClickable(false);
            setCustomSelectionActionModeCallback(new PlanSchedule(this));
        }
    }

    public void setFormatText(char formatChar) {
        this.formatChar = formatChar;
    }

    public void setIsPhoneFormat(boolean isPhoneFormat) {
        this.isPhoneFormat = isPhoneFormat;
    }

    public String getFormatText() {
        String content = getText() != null ? getText().toString() : "";
        // With isPhoneFormat on and formatChar ' ', "138 1234" returns "1381234"; otherwise the
        // text comes back unchanged.
        return isPhoneFormat ? content.replaceAll(String.valueOf(formatChar), "") : content;
    }

    /**
     * Returns the first index of formatChar outside positions 3 and 8, or -1; e.g. with ' ', "1234
     * 5" gives 4 and "138 1234 5678" gives -1.
     */
    public int indexOfFormatChar(String text) {
        if (text == null) {
            return -1;
        }
        for (int i = 0; i < text.length(); i++) {
            if (i == 3 || i == 8) {
            } else {
                if (text.charAt(i) == formatChar) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 判断触摸点是否在清除图标的水平范围内
            boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
            if (isInnerWidth) {
                setText(""); // 清空输入
            }
        }
        // The event still goes to super, so normal cursor and focus handling happen for every
        // touch.
        return super.onTouchEvent(event);
    }

    public void setClearDrawableVisible(boolean isVisible) {
        Drawable clear = isVisible ? clearDrawable : null;
        // Only slot 2, the right side, changes; the left, top and bottom drawables are passed back
        // as they are.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                clear,
                getCompoundDrawables()[3]);
    }

}
