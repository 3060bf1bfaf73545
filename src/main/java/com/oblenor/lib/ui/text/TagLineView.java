/*
 * Lays out a list of colored text tags left to right, wrapping to new rows, and draws each one as
 * a rounded rectangle holding its text. A tag too wide for one row is split into character
 * segments, each sized with the text paint to fit, and drawn as a stacked block spanning the
 * view's width. onMeasure repeats the same row and segmentation arithmetic to derive the view
 * height, while onDraw does the drawing. Both use the paints, bounds and padding that init sets up
 * from defaults, edit-mode values or XML attributes.
 */
package com.oblenor.lib.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import tags.TagItem;

import java.util.ArrayList;
import java.util.LinkedList;

import res.TagLineStyleables;

public class TagLineView extends View
{
  //水平方向的间距
  public int horizontalSpacing;
  //垂直方向的间距
  public int verticalSpacing;
  //控件内文本四周的留空区域，分别为左上右下
  public int[] padding;
  //将待换行的Tag按照尺寸分割后，每段所含的字数
  public LinkedList<Integer> segmentLengths;
  //存放Tag数据
  public final ArrayList<TagItem> tags = new ArrayList<>();
  //绘制Tag文字的画笔
  public Paint textPaint;
  //Tag背景色
  public Paint backgroundPaint;
  //用于存放文字大小属性
  public Rect textBounds;
  //用于绘制Tag的矩形
  public RectF tagRect;
  //获取文字大小的基准值，以此算出baseline
  public Paint.FontMetricsInt fontMetrics;
  //Tag背景的圆角半径
  public int cornerRadius;

  //设置文字画笔大小
  public float textSize;

  /**
   * With no attributes, only the defaults and edit-mode values apply.
   */
  public TagLineView(Context context) {
    super(context);
    init(null);
  }

  /**
   * Must run from every constructor, since the paints and rects it creates are used unguarded in
   * measure and draw; attrs may be null.
   */
  public final void init(AttributeSet attrs) {
    //给一些默认属性值
    horizontalSpacing = 0;
    verticalSpacing = 0;
    // Taken as pixels, not scaled units, as the conversion below shows.
    textSize = 12;
    padding = new int[4];
    //新建LinkedList来保存Tag按照尺寸被分割成段的字数
    segmentLengths = new LinkedList<>();
    //创建Tag文本画笔
    textPaint = new Paint();
    //创建Tag背景画笔
    backgroundPaint = new Paint();
    //新建一个Rect对象用来记录文本中的文字大小
    textBounds = new Rect();
    //新建一个RectF对象记录TagLine上待绘制的Tag矩形的大小
    tagRect = new RectF();
    //在编辑器中设置了一些属性
    if (isInEditMode()) {
      //Tag间距为6PX
      horizontalSpacing = 6;
      //TagLine内各个Tag行间距一样为4PX
      verticalSpacing = 4;
      //Tag内文字左上右下四个方向的留空区域为5PX
      padding = new int[]{5, 5, 5, 5};
      //Tag内文字大小为12PX
      textSize = 12;
    }

    //读取xml中在attrs数组中的属性
    if (attrs != null) {
      //读取TagLineView的所有属性
      TypedArray typedArray = getContext()
          .obtainStyledAttributes(attrs, TagLineStyleables.tagLineView);
      //读取horizontalSpacing属性
      horizontalSpacing = typedArray.getDimensionPixelSize(2, horizontalSpacing);
      //读取verticalSpacing属性
      verticalSpacing = typedArray.getDimensionPixelSize(1, verticalSpacing);
      //读取四个方向的padding属性
      padding[0] = typedArray.getDimensionPixelSize(4, padding[0]);
      padding[1] = typedArray.getDimensionPixelSize(4, padding[1]);
      padding[2] = typedArray.getDimensionPixelSize(4, padding[2]);
      padding[3] = typedArray.getDimensionPixelSize(4, padding[3]);
      //单独读取每个方向的padding属性值，会覆盖上面的值
      padding[0] = typedArray.getDimensionPixelSize(6, padding[0]);
      padding[1] = typedArray.getDimensionPixelSize(8, padding[1]);
      padding[2] = typedArray.getDimensionPixelSize(7, padding[2]);
      padding[3] = typedArray.getDimensionPixelSize(5, padding[3]);
      cornerRadius = typedArray.getDimensionPixelSize(0, cornerRadius);
      //读取文字大小属性值
      textSize = typedArray.getDimension(3, textSize);
      // The TypedArray goes back to the system pool and must not be read after this.
      typedArray.recycle();
    }

    textPaint.setAntiAlias(true);
    //设置文字画笔大小
    textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,textSize
      ,getContext().getResources().getDisplayMetrics()));
    // Filled on the first tag of each draw and read for every baseline.
    fontMetrics = new Paint.FontMetricsInt();
  }

  //负责绘制Tag
  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    //获取TagLineView的宽度
    int width = getWidth();
    // Zero width draws nothing, which also keeps the segment count below from dividing by zero.
    if(width > 0){
      int height = 0;
      //paddingTop，用于向下偏移该控件的高度
      int paddingTop = 0;
      //向左偏移
      int moveLeft = 0;
      //遍历Tag，绘制Tag与文字
      for (TagItem item : tags) {
        String itemStr = item.text;
        // An alias of the padding array, not a copy.
        int[] p = padding;
        //只需要对第一个Tag计算一次就可以了，#0.计算Tag背景框高度
        if (height == 0) {
          // Row height comes from a fixed two-character sample, so every row shares one height
          // regardless of each tag's glyphs. For example, text height 14, top/bottom padding 5 and
          // spacing 4 give 28.
          textPaint.getTextBounds("文字", 0, 2, textBounds);
          height = textBounds.height() + p[1] + p[3] + verticalSpacing;
          textPaint.getFontMetricsInt(fontMetrics);
        }
        //#1.计算当前Tag内文字的长度
        textPaint.getTextBounds(itemStr, 0, itemStr.length(), textBounds);
        int tagWidth = textBounds.width();
        //#2.计算当前Tag的尺寸，tagWidth+padding[0]+padding[2]为Tag内文字的尺寸
        int itemWidth = tagWidth + p[0] + p[2] + horizontalSpacing;
        //#4.验证每一个Tag所处位置是否应该另起一行
        boolean isStartNewLine = (moveLeft + itemWidth) > width;
        if (isStartNewLine) {
          //将paddingTop更新，用于为瀑布流TagLine向下延伸它的高度
          if(moveLeft > 0){
            paddingTop += height;
          }
          //Tag另起一行了，那么Tag向左移动的距离自然清零
          moveLeft = 0;
        }
        //#5.验证Tag尺寸是否大于一行，默认不做处理
        boolean isExceed = itemWidth >= width;
        if (!isExceed) {
          //#6.如果Tag尺寸小于一行，默认则绘制一个Rect
          backgroundPaint.setColor(item.backgroundColor);
          //初始化矩形数据
          tagRect.set(horizontalSpacing + moveLeft, verticalSpacing + paddingTop,
              moveLeft + itemWidth, paddingTop + height);
          canvas.drawRoundRect(tagRect, cornerRadius, cornerRadius, backgroundPaint);
          //#7.绘制Tag上的文字，需要考虑Rect在画板上的实际位置
          textPaint.setColor(item.textColor);
          tagRect.set(horizontalSpacing + moveLeft + p[0], verticalSpacing + paddingTop + p[1],
              moveLeft + itemWidth - p[2], paddingTop + height - p[3]);
          // Ascent is negative, so top minus ascent puts the glyph tops at the padded rect top;
          // the extra 3px lifts the text slightly.
          canvas.drawText(itemStr, tagRect.left, tagRect.top - fontMetrics.ascent - 3,
              textPaint);
          // Here itemWidth is below width, so the modulo adds exactly itemWidth.
          moveLeft += (itemWidth % width);
        }else{
          //分割后各段文字累计到的纵向位置
          int moveTop = paddingTop + (horizontalSpacing >> 1) + p[1];
          //如果Tag长度超过一行，需要将Tag分割为多段
          int segmentCount = itemWidth / width + 1;
          //每段文字的宽度
          int textWidth = 0;
          int total = itemStr.length();
          //每段文字的长度
          int length = total / segmentCount;
          //从第一段文字开始计算长度
          int from = 0;
          //默认以Tag数据切割的第一段长度来赋值
          textPaint.getTextBounds(itemStr, from, from + length,textBounds);
          while (from < total - 1) {
            //#A.切割后一段文字的长度，并计算一段的实际尺寸
            textWidth = textBounds.width();
            int segmentWidth = textWidth + p[0] + p[1];
            // A split tag spans the whole width, so spacing is counted on both sides.
            int tagTotalWidth = (segmentWidth) + horizontalSpacing*2;
            //当剩余的文字大于一段时，才需要考虑要不要缩短/增加长度
            if(total > from+length){
              //从默认长度进行调整
              if(tagTotalWidth>width){
                //Tag长度大于控件长度时，找到一个最近小于控件长度的Tag长度
                do{
                  length--;
                  textPaint.getTextBounds(itemStr, from, from+length,textBounds);
                  textWidth = textBounds.width();
                  segmentWidth = textWidth + p[0] + p[1];
                  tagTotalWidth = (segmentWidth) + horizontalSpacing*2;
                }while(tagTotalWidth>width);
              }else if(tagTotalWidth <= width){
                //Tag长度小于控件长度时，找到一个最近大于控件长度的Tag长度
                do{
                  length++;
                  textPaint.getTextBounds(itemStr, from, from+length,textBounds);
                  textWidth = textBounds.width();
                  segmentWidth = textWidth + p[0] + p[1];
                  tagTotalWidth = (segmentWidth) + horizontalSpacing*2;
                }while(tagTotalWidth<width && from+length<total);
                //Tag长度大于控件长度时，找到一个最近小于控件长度的Tag长度
                if(tagTotalWidth>=width) length--;
              }
            }else{
              // The final segment takes whatever characters remain.
              length = total - from;
            }
            //#B.保存一段文字的信息以便绘制Tag
            segmentLengths.add(length);
            //从下一个字开始切割
            from += length;
            // Each segment row after the first overlaps the previous row by the bottom padding
            // plus vertical spacing.
            moveTop += height - p[3] - verticalSpacing;
          }
          //#C.先绘制Tag矩形背景
          backgroundPaint.setColor(item.backgroundColor);
          // The background covers every segment row as one block, inset by horizontalSpacing on
          // both sides.
          tagRect.set(horizontalSpacing, verticalSpacing + paddingTop,
              getWidth() - horizontalSpacing, moveTop + p[3]);
          canvas.drawRoundRect(tagRect, cornerRadius, cornerRadius, backgroundPaint);
          //#D.绘制每一段文字
          int segmentTop = paddingTop + p[1];
          //每一段Tag的left
          int left = horizontalSpacing;
          //切割后每一段文字的起始位置
          int segmentStart = 0;
          textPaint.setColor(item.textColor);
          // Redraws the segments saved above, re-measuring each one to position its text.
          for (int i = 0; i < segmentLengths.size(); i++) {
            //当前循环中，每一行Tag起初的坐标
            textPaint.getTextBounds(itemStr, segmentStart, segmentStart+segmentLengths.get(i),textBounds);
            textWidth = textBounds.width();
            tagRect.set(left+p[0], p[1] + segmentTop, textWidth+p[0], segmentTop + height);
            String segmentText = itemStr.substring(segmentStart, segmentStart+segmentLengths.get(i));
            canvas.drawText(segmentText,tagRect.left,tagRect.top- fontMetrics.ascent - 3 ,textPaint);
            segmentStart += segmentLengths.get(i);
            // The last segment does not advance, so the block's bottom stays aligned with moveTop.
            if(i != segmentLengths.size()-1){
              segmentTop += height-p[3]-verticalSpacing;
            }
          }
          // The next tag starts below the split block, at the left edge.
          paddingTop = moveTop + p[3];
          //最后重置已经计算过的长度
          segmentLengths.clear();
          moveLeft = 0;
        }
      }
    }
  }

  //负责测量Tag
  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    //获取TagLineView被分配的可用宽度，只做为实际宽度的参考使用
    int width = MeasureSpec.getSize(widthMeasureSpec);
    //标识当前行所有Tag之和
    int moveLeft = 0;
    // Row height, computed from the same sample text as onDraw.
    int height = 0;
    int moveTop = 0;
    //控件的实际高度
    int autoHeight = 0;
    //只有控件可用宽度，高度交由内部自己计算
    if(width>0){
      //遍历Tag，按顺序测量Tag
      for (TagItem item : tags) {
        int[] p = padding;
        //只需要对第一个Tag计算一次就可以了
        if (height == 0) {
          textPaint.getTextBounds("文字", 0, 2, textBounds);
          height = textBounds.height() + p[1] + p[3] + verticalSpacing;
        }
        //#1.计算当前Tag内文字的长度
        textPaint.getTextBounds(item.text, 0, item.text.length(),
            textBounds);
        int tagWidth = textBounds.width();
        //#2.计算当前Tag的尺寸，tagWidth+p[0]+p[2]为Tag内文字的尺寸
        int itemWidth = (tagWidth + p[0] + p[2]) + horizontalSpacing;
        //#3.验证当前行所有Tag之和是否超过屏幕，如果没有则可以把提的宽度继续累加到moveLeft中，
        //并和item长宽进行计算测量出容器的宽度和高度
        boolean isEcced = (moveLeft + itemWidth) < width;
        if (isEcced) {
          //没有超过一行就将一个Tag的宽度累计起来
          moveLeft += itemWidth;
          //#4.此处还需要验证是不是另起了一行
          if (moveLeft == itemWidth) {
            //标识测量出来的字符总高度
            autoHeight += height;
          }
        } else {
          //#5.验证Tag尺寸是否大于一行，默认不做处理
          boolean isExceed = itemWidth+ horizontalSpacing > width;
          // A tag that fits on a row of its own starts a new row.
          if (!isExceed) {
            autoHeight += height;
            moveLeft = itemWidth;
          } else {
            //#6.验证Tag尺寸是否大于一行，如果太大则需要分段计算宽度
            moveTop = autoHeight + (horizontalSpacing >> 1) + p[1];
            moveLeft = 0;
            //如果Tag长度超过一行，需要将Tag分割为多段
            int segmentCount = itemWidth / width + 1;
            //每段文字的宽度
            int textWidth = 0;
            int total = item.text.length();
            //每段文字的长度
            int length = total / segmentCount;
            //从第一段文字开始计算长度
            int from = 0;
            //默认以Tag数据切割的第一段长度来赋值
            textPaint.getTextBounds(item.text, from, from+length,textBounds);
            while (from < total - 1) {
              //#A.切割后一段文字的长度，并计算一段的实际尺寸
              textWidth = textBounds.width();
              int segmentWidth = textWidth + p[0] + p[1];
              int tagTotalWidth = (segmentWidth) + horizontalSpacing * 2;
              //当剩余的文字大于一段时，才需要考虑要不要缩短/增加长度
              if(total > from+length){
                //从默认长度进行调整
                if(tagTotalWidth>width){
                  //Tag长度大于控件长度时，找到一个最近小于控件长度的Tag长度
                  do{
                    length--;
                    textPaint.getTextBounds(item.text, from, from+length,textBounds);
                    textWidth = textBounds.width();
                    segmentWidth = textWidth + p[0] + p[1];
                    tagTotalWidth = (segmentWidth) + horizontalSpacing*2;
                  }while(tagTotalWidth>width);
                }else if(tagTotalWidth <= width){
                  //Tag长度小于控件长度时，找到一个最近大于控件长度的Tag长度
                  do{
                    length++;
                    textPaint.getTextBounds(item.text, from, from+length,textBounds);
                    textWidth = textBounds.width();
                    segmentWidth = textWidth + p[0] + p[1];
                    tagTotalWidth = (segmentWidth) + horizontalSpacing*2;
                  }while(tagTotalWidth<width && from+length<total);
                  //Tag长度大于控件长度时，找到一个最近小于控件长度的Tag长度
                  if(tagTotalWidth>=width) length--;
                }
              }else{
                //Tag剩余的文字不够一段，则从当前位置计算到最后即可
                length = total - from;
              }
              from += length;
              moveTop += height - p[3] - verticalSpacing;
            }
            // Assigned rather than added, since moveTop already starts from autoHeight.
            autoHeight = moveTop + p[3];
          }
        }
      }
      if (autoHeight > 0) {
        // Adds a bottom gap only when at least one row exists.
        autoHeight += verticalSpacing;
      }
    }
    // The height measure spec is ignored; the height is zero with no tags or no width.
    setMeasuredDimension(getDefaultSize(width, widthMeasureSpec), autoHeight);//宽度，高度
  }

  public TagLineView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public TagLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }
}
