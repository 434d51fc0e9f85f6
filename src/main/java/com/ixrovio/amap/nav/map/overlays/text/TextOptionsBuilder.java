/*
 * Collects text settings into a single TextOptions that is passed to the map when a plain text
 * overlay is added. Each sink setter forwards to the matching fluent TextOptions call.
 * applyOptionalStyleFromData reads padding and corner-radius keys and applies them through
 * reflection only when the TextOptions class exposes a matching method. build() returns the same
 * instance the setters mutated.
 */
package com.ixrovio.amap.nav.map.overlays.text;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.TextOptions;
import com.ixrovio.amap.nav.map.utils.ConvertUtil;

import java.lang.reflect.Method;
import java.util.Map;


public class TextOptionsBuilder implements TextOptionsSink {


    /**
     * One instance, mutated by every setter and returned as-is by build().
     */
    final TextOptions textOptions;

    public TextOptionsBuilder() {
        this.textOptions = new TextOptions();
    }


    /**
     * Each candidate name is tried first with an int parameter and then with a float. The first
     * lookup and invoke that succeeds ends the search; any Throwable is swallowed and the next
     * attempt runs. For example, if only setRoundRadius(float) exists, eight attempts fail before
     * the ninth succeeds. If nothing matches, the radius is silently dropped. A radius of zero or
     * below is never attempted.
     */
    private static void invokeCornerRadiusIfSupported(TextOptions options, int radiusPx) {
        if (radiusPx <= 0) {
            return;
        }
        final String[] names = new String[]{
                "roundRadius",
                "borderRadius",
                "cornerRadius",
                "setRoundRadius",
                "setBorderRadius"
        };
        for (String name : names) {
            try {
                Method m = options.getClass().getMethod(name, int.class);
                m.invoke(options, radiusPx);
                return;
            } catch (Throwable ignored) {
            }
            try {
                Method m = options.getClass().getMethod(name, float.class);
                m.invoke(options, (float) radiusPx);
                return;
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Only four-int signatures are looked up. All-zero padding is skipped, and lookup or invoke
     * failures are ignored, so an unsupported SDK simply leaves the padding unset.
     */
    private static void invokePaddingIfSupported(TextOptions options, int leftPx, int topPx, int rightPx, int bottomPx) {
        if (leftPx == 0 && topPx == 0 && rightPx == 0 && bottomPx == 0) {
            return;
        }
        final String[] names = new String[]{
                "padding",
                "setPadding"
        };
        for (String name : names) {
            try {
                Method m = options.getClass().getMethod(name, int.class, int.class, int.class, int.class);
                m.invoke(options, leftPx, topPx, rightPx, bottomPx);
                return;
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * This and the setters below call the same-named TextOptions method and ignore its return
     * value, since the call mutates textOptions itself.
     */
    @Override
    public void setAlign(int alignX, int alignY) {
        textOptions.align(alignX, alignY);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        textOptions.backgroundColor(backgroundColor);
    }

    @Override
    public void setFontColor(int fontColor) {
        textOptions.fontColor(fontColor);
    }

    @Override
    public void setFontSize(int fontSize) {
        textOptions.fontSize(fontSize);
    }

    @Override
    public void setObject(Object object) {
        textOptions.setObject(object);
    }

    @Override
    public void setPosition(LatLng position) {
        textOptions.position(position);
    }

    @Override
    public void setRotate(float rotate) {
        textOptions.rotate(rotate);
    }

    @Override
    public void setText(String text) {
        textOptions.text(text);
    }

    @Override
    public void setZIndex(int zIndex) {
        textOptions.zIndex(zIndex);
    }

    /**
     * Optional fields commonly used for "rounded background" style effects.
     * If the current AMap SDK does not support them, they will be ignored.
     * <p>
     * Keys read from the data:
     * - paddingHorizontal / paddingVertical
     * - cornerRadius
     */
    public void applyOptionalStyleFromData(Map<?, ?> data) {
        if (data == null) {
            return;
        }
        Object paddingHObj = data.get("paddingHorizontal");
        Object paddingVObj = data.get("paddingVertical");
        Object cornerObj = data.get("cornerRadius");

        // The horizontal value is applied to both left and right, and the vertical value to both
        // top and bottom. An axis that is absent stays 0, so a map with only cornerRadius still
        // runs both helpers, and the padding helper then returns at once.
        if (paddingHObj != null || paddingVObj != null || cornerObj != null) {
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            if (paddingHObj != null) {
                left = ConvertUtil.toPixels(paddingHObj);
                right = ConvertUtil.toPixels(paddingHObj);
            }
            if (paddingVObj != null) {
                top = ConvertUtil.toPixels(paddingVObj);
                bottom = ConvertUtil.toPixels(paddingVObj);
            }

            int cornerRadiusPx = 0;
            if (cornerObj != null) {
                cornerRadiusPx = ConvertUtil.toPixels(cornerObj);
            }

            // Padding and radius are applied independently; either may be unsupported without
            // affecting the other.
            invokePaddingIfSupported(textOptions, left, top, right, bottom);
            invokeCornerRadiusIfSupported(textOptions, cornerRadiusPx);
        }
    }

    /**
     * No copy is made, so setters called after build() still change the returned object.
     */
    public TextOptions build() {
        return textOptions;
    }


}
