// Stand-in for Flutter's PluginRegistry (the Flutter engine is not rebuilt here): the permission-result listener type.
package io.flutter.plugin.common;

public interface PluginRegistry {
  interface RequestPermissionsResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
  }
}
