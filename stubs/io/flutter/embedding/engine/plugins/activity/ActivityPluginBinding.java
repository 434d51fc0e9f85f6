// Stand-in for Flutter's ActivityPluginBinding (the Flutter engine is not rebuilt here): gives the
// host Activity and forwards its permission results to the listeners added to it.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

public class ActivityPluginBinding {
  private final Activity activity;
  private final List<PluginRegistry.RequestPermissionsResultListener> listeners = new ArrayList<>();

  public ActivityPluginBinding(Activity activity) {
    this.activity = activity;
  }

  public Activity getActivity() {
    return activity;
  }

  public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
    listeners.add(listener);
  }

  public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
    listeners.remove(listener);
  }

  /** Called by the host Activity; true when a listener handled the result. */
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    boolean handled = false;
    for (PluginRegistry.RequestPermissionsResultListener listener : new ArrayList<>(listeners)) {
      handled |= listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    return handled;
  }
}
