// Stand-in for a text on the map (the map SDK and its renderer are not rebuilt here): keeps its
// options and leaves the map it was added to when removed.
package com.amap.api.maps.model;

import java.util.Map;

public final class Text {
  private final String id;
  private final TextOptions options;
  private final Map<String, ?> owner;

  public Text(String id, TextOptions options, Map<String, ?> owner) {
    this.id = id;
    this.options = options;
    this.owner = owner;
  }

  public String getId() {
    return id;
  }

  public String getText() {
    return options.text;
  }

  public LatLng getPosition() {
    return options.position;
  }

  public void remove() {
    owner.remove(id);
  }
}
