// Stand-in for the navigation SDK's route listener (the navigation SDK is not rebuilt here).
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviPath;

public interface AMapNaviListener {
  void onCalculateRouteSuccess(AMapNaviPath path);

  void onCalculateRouteFailure(int errorCode);
}
