// Stand-in for the navigation SDK's NextTurnTipView (the navigation SDK and its renderer are not rebuilt here): a plain view.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NextTurnTipView extends View {
  public NextTurnTipView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
