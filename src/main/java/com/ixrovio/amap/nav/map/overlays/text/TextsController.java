/*
 * Handles the Flutter "text#update" call by adding, updating and removing text overlays from three
 * argument lists, in that order. An added entry becomes a native Text, or a Marker showing a
 * bubble bitmap when it has padding or corner-radius keys and a context is available. The
 * inherited maps link the two id spaces: controllerMapByDartId maps Dart id to controller, and
 * idMapByOverlayId maps overlay id to Dart id. Adding writes both maps, and removal clears both.
 */
package com.ixrovio.amap.nav.map.overlays.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.ixrovio.amap.nav.map.MyMethodCallHandler;
import com.ixrovio.amap.nav.map.overlays.AbstractOverlayController;
import com.ixrovio.amap.nav.map.utils.Const;
import com.ixrovio.amap.nav.map.utils.ConvertUtil;
import com.ixrovio.amap.nav.map.utils.LogUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

public class TextsController extends AbstractOverlayController<TextController> implements MyMethodCallHandler {

    private static final String CLASS_NAME = "TextsController";

    public TextsController(MethodChannel methodChannel, AMap amap) {
        super(methodChannel, amap);
    }

    /**
     * The bubble choice is made on the raw map before any parsing. On the plain path, the map text
     * is created only when interpretOptions returned a non-empty id; entries without an id are
     * dropped.
     */
    private void addText(Object o) {
        if (amap == null) {
            return;
        }
        Map<?, ?> data = ConvertUtil.toMap(o);
        if (shouldRenderAsBubbleLabel(data)) {
            addBubbleLabelMarker(data);
            return;
        }
        TextOptionsBuilder textOptionsBuilder = new TextOptionsBuilder();
        String id = TextUtil.interpretOptions(o, textOptionsBuilder);
        if (!TextUtils.isEmpty(id)) {
            TextOptions textOptions = textOptionsBuilder.build();
            Text text = amap.addText(textOptions);
            TextController textController = new TextController(text);
            controllerMapByDartId.put(id, textController);
            idMapByOverlayId.put(text.getId(), id);
        }
    }

    /**
     * A bubble needs at least one padding or corner key, and a context, because drawing the bitmap
     * reads display metrics from it.
     */
    private static boolean shouldRenderAsBubbleLabel(Map<?, ?> data) {
        if (data == null) {
            return false;
        }
        boolean hasChrome = data.get("paddingHorizontal") != null
                || data.get("paddingVertical") != null
                || data.get("cornerRadius") != null;
        return hasChrome && ConvertUtil.getContext() != null;
    }

    /**
     * An entry without an id or a position is skipped silently, with no overlay and no map
     * entries.
     */
    private void addBubbleLabelMarker(@NonNull Map<?, ?> data) {
        Context ctx = ConvertUtil.getContext();
        String id = (String) data.get("id");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Object posObj = data.get("position");
        if (posObj == null) {
            return;
        }
        // The bitmap draws a single line, so newlines become spaces, whitespace runs collapse and
        // the ends are trimmed. For example, "A\n  B " becomes "A B".
        String rawText = data.get("text") != null ? ConvertUtil.toString(data.get("text")) : "";
        String normalizedText = rawText.replace('\n', ' ');
        normalizedText = normalizedText.replaceAll("\\s+", " ").trim();

        // Missing values fall back to density-scaled defaults. For example, at density 2 the text
        // is 28 px, padding is 20 by 16 px and the radius is 24 px. Other defaults are black text
        // and the 0xE6FFFFFF bubble color.
        float textPx = data.get("fontSize") != null ? ConvertUtil.toFloatPixels(data.get("fontSize"))
                : 14f * ConvertUtil.density;
        int textColor = data.get("fontColor") != null ? ConvertUtil.toInt(data.get("fontColor")) : Color.BLACK;
        Object bg = data.get("textBackgroundColor");
        if (bg == null) {
            bg = data.get("backgroundColor");
        }
        int bubbleColor = bg != null ? ConvertUtil.toInt(bg) : 0xE6FFFFFF;
        int padH = data.get("paddingHorizontal") != null
                ? ConvertUtil.toPixels(data.get("paddingHorizontal")) : (int) (ConvertUtil.density * 10f);
        int padV = data.get("paddingVertical") != null
                ? ConvertUtil.toPixels(data.get("paddingVertical")) : (int) (ConvertUtil.density * 8f);
        float radius = data.get("cornerRadius") != null
                ? ConvertUtil.toFloatPixels(data.get("cornerRadius")) : 12f * ConvertUtil.density;

        Bitmap bitmap = TextBubbleBitmapFactory.create(ctx, normalizedText, textPx, bubbleColor, textColor, padH, padV, radius);
        LatLng position = ConvertUtil.toLatLng(posObj);
        // zIndex defaults to 1000 when absent.
        float zIndex = data.get("zIndex") != null ? ConvertUtil.toFloat(data.get("zIndex")) : 1000f;

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // The centered anchor puts the bubble's middle on the position, so rotation turns it
        // around that point.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.zIndex(zIndex);
        markerOptions.draggable(false);
        markerOptions.infoWindowEnable(false);
        Object rotate = data.get("rotate");
        if (rotate != null) {
            markerOptions.rotateAngle(ConvertUtil.toFloat(rotate));
        }

        // The marker is display-only: it is not draggable, has no info window and is made
        // non-clickable after being added.
        Marker marker = amap.addMarker(markerOptions);
        marker.setClickable(false);

        TextController textController = new TextController(marker);
        // Registered exactly like a plain text, so removal handles both kinds the same way.
        controllerMapByDartId.put(id, textController);
        idMapByOverlayId.put(marker.getId(), id);
    }


    /**
     * Null entries are skipped, non-String ids throw ClassCastException, and unknown ids are
     * ignored. For a known id, the reverse entry is removed by overlay id before the overlay
     * itself.
     */
    private void removeByIdList(List<Object> idList) {
        if (idList == null) {
            return;
        }
        for (Object o : idList) {
            if (o == null) {
                continue;
            }
            String id = (String) o;
            TextController textController = controllerMapByDartId.remove(id);
            if (textController != null) {
                idMapByOverlayId.remove(textController.getTextId());
                textController.remove();
            }
        }
    }


    /**
     * Adds run before updates, and updates before removals, so an id present in both the add and
     * remove lists ends up removed. The result is answered with null after all three steps.
     */
    private void invokeTextOptions(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        List<Object> textToAddList = methodCall.argument("textToAdd");
        addByList(textToAddList);

        List<Object> textToUpdateList = methodCall.argument("textToChange");
        updateByList(textToUpdateList);

        List<Object> textIdsToRemove = methodCall.argument("textIdsToRemove");
        removeByIdList(textIdsToRemove);

        result.success(null);
    }


    /**
     * Ids with no registered controller are ignored, and no new overlay is created. Options go to
     * TextController's sink methods.
     */
    private void update(Object o) {
        Object textId = ConvertUtil.getKeyValueFromMapObject(o, "id");
        if (textId == null) {
            return;
        }
        TextController textController = controllerMapByDartId.get(textId);
        if (textController == null) {
            return;
        }

        TextUtil.interpretOptions(o, textController);
    }

    private void updateByList(List<Object> textToUpdateList) {
        if (textToUpdateList == null) {
            return;
        }
        for (Object o : textToUpdateList) {
            update(o);
        }
    }

    /**
     * Each entry is added on its own; a null list does nothing.
     */
    public void addByList(List<Object> data) {
        if (data == null) {
            return;
        }
        for (Object o : data) {
            addText(o);
        }
    }


    /**
     * Only "text#update" is dispatched; any other method name takes no action here.
     */
    @Override
    public void doMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        LogUtil.i(CLASS_NAME, "doMethodCall===>" + call.method);
        switch (call.method) {
            case "text#update":
                invokeTextOptions(call, result);
        }
    }

    /**
     * These ids are the method names this handler is registered for.
     */
    @Override
    public String[] getRegisterMethodIdArray() {
        return Const.METHOD_ID_LIST_FOR_TEXT;
    }
}
