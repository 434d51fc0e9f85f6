// Stand-in for the navigation SDK's OverviewButtonView (the navigation SDK and its renderer are not rebuilt here): a plain view.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class OverviewButtonView extends View {
  public OverviewButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
