/*
 * Parses a map of text attributes and pushes each key that is present to a sink, converted to the
 * type the sink expects, then returns the entry's id. Absent keys leave the sink untouched, so the
 * same routine serves both creation and partial updates.
 */
package com.ixrovio.amap.nav.map.overlays.text;

import com.ixrovio.amap.nav.map.utils.ConvertUtil;

import java.util.Map;

public class TextUtil {


    private static final String CLASS_NAME = "TextUtil";


    public static String interpretOptions(Object o, TextOptionsSink sink) {
        Map<?, ?> data = ConvertUtil.toMap(o);

        Object fontColor = data.get("fontColor");
        if (fontColor != null) {
            sink.setFontColor(ConvertUtil.toInt(fontColor));
        }

        // textBackgroundColor takes precedence; backgroundColor is read only when the first is
        // absent.
        Object textBackgroundColor = data.get("textBackgroundColor");
        if (textBackgroundColor == null) {
            textBackgroundColor = data.get("backgroundColor");
        }
        if (textBackgroundColor != null) {
            sink.setBackgroundColor(ConvertUtil.toInt(textBackgroundColor));
        }

        Object fontSize = data.get("fontSize");
        if (fontSize != null) {
            sink.setFontSize(ConvertUtil.toInt(fontSize));
        }

        Object zIndex = data.get("zIndex");
        if (zIndex != null) {
            sink.setZIndex(ConvertUtil.toInt(zIndex));
        }

        Object alignX = data.get("alignX");
        Object alignY = data.get("alignY");
        // Alignment needs both axes; a single alignX or alignY is ignored.
        if (alignX != null && alignY != null) {
            sink.setAlign(ConvertUtil.toInt(alignX), ConvertUtil.toInt(alignY));
        }

        Object text = data.get("text");
        if (text != null) {
            sink.setText(ConvertUtil.toString(text));
        }

        Object rotate = data.get("rotate");
        if (rotate != null) {
            sink.setRotate(ConvertUtil.toFloat(rotate));
        }

        Object position = data.get("position");
        if (position != null) {
            sink.setPosition(ConvertUtil.toLatLng(position));
        }

        // Padding and corner radius reach only a TextOptionsBuilder. Other sinks, such as
        // TextController, never receive them.
        if (sink instanceof TextOptionsBuilder) {
            ((TextOptionsBuilder) sink).applyOptionalStyleFromData(data);
        }

        // The cast throws ClassCastException for a non-String id. A missing id returns null, and
        // callers decide what an empty or null id means.
        return (String) data.get("id");
    }
}
