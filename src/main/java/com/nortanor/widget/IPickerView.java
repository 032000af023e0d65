/*
 * Declares the settings a picker widget accepts, covering item layout, text, shadow, indicator
 * line and fling behaviour, plus access to the widget as an Android View.
 */
package com.nortanor.widget;

import android.view.View;

public interface IPickerView {

  View asView();

  /**
   * 设置可见Item个数
   */
  void setVisibleItemCount(int count);

  /**
   * Sets the width and height of each item.
   */
  void setItemSize(int width, int height);

  /**
   * 设置Item间距
   */
  void setItemSpace(int space);

  /**
   * 设置文字大小
   */
  void setTextSize(int size);

  void setTextColor(int color);

  /**
   * The shadow radius is in pixels, going by the parameter name.
   */
  void setShadow(int color, float pxRadius);

  /**
   * 设置中间指示器线条粗细
   */
  void setLineWidth(float width);

  /**
   * 设置中间指示器颜色
   */
  void setLineColor(int color);

  /**
   * 设置甩动时摩擦力
   */
  void setScrollAnimFactor(float factor);

  /**
   * 设置甩动时阻尼感
   */
  void setScrollMoveFactor(float factor);

  /**
   * 设置甩动后可超出的范围
   */
  void setScrollOverOffset(int px);

}
