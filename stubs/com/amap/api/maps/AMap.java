// Stand-in for the map SDK's map (the map SDK and its renderer are not rebuilt here): keeps the
// texts and markers added to it by id, until they are removed.
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class AMap {
  private final Map<String, Text> texts = new LinkedHashMap<>();
  private final Map<String, Marker> markers = new LinkedHashMap<>();
  private int nextId;

  public Text addText(TextOptions options) {
    Text text = new Text("Text" + nextId++, options, texts);
    texts.put(text.getId(), text);
    return text;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker("Marker" + nextId++, options, markers);
    markers.put(marker.getId(), marker);
    return marker;
  }

  public Map<String, Text> getTexts() {
    return texts;
  }

  public Map<String, Marker> getMarkers() {
    return markers;
  }
}
