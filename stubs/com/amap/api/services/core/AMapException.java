// Stand-in for the search SDK's exception (the map SDK is not rebuilt here).
package com.amap.api.services.core;

public class AMapException extends Exception {
  public AMapException(String message) {
    super(message);
  }
}
