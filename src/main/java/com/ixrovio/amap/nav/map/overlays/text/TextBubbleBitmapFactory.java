/*
 * Renders a text label into a bitmap sized to the text plus padding, filled with a
 * rounded-rectangle bubble, a thin translucent outline and the text on top. It measures the label
 * with the same paint it later draws with, so the computed size matches the glyphs. The returned
 * bitmap is sized so the corners always fit, even for an empty label.
 */
package com.ixrovio.amap.nav.map.overlays.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class TextBubbleBitmapFactory {

    /**
     * Anti-aliased, subpixel-positioned text paint that is used both to measure the label and to
     * draw it.
     */
    public static final class LabelPaint {
        final Paint paint;

        public LabelPaint(float fontSizePx, int textColorArgb) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            paint.setColor(textColorArgb);
            paint.setTextSize(fontSizePx);
        }
    }

    private TextBubbleBitmapFactory() {
    }

    public static Bitmap create(
            Context context,
            String label,
            float fontSizePx,
            int bubbleColorArgb,
            int textColorArgb,
            int paddingHPx,
            int paddingVPx,
            float cornerRadiusPx
    ) {

        if (label == null) {
            label = "";
        }

        LabelPaint bubblePaint = new LabelPaint(fontSizePx, textColorArgb);

        // The width is rounded up so glyphs are not clipped. The height is descent minus ascent,
        // where ascent is negative, giving the full line height.
        int textWidth = (int) Math.ceil(bubblePaint.paint.measureText(label));
        Paint.FontMetrics fm = bubblePaint.paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);

        // This floor keeps each side at least as long as the two corner arcs. For example, a
        // radius of 12 gives a minimum of 25 px, even for an empty label with no padding.
        int minWidth = (int) (cornerRadiusPx * 2) + 1;
        int width = Math.max(textWidth + paddingHPx * 2, minWidth);
        int height = Math.max(textHeight + paddingVPx * 2, minWidth);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // draw bubble
        RectF rect = new RectF(0, 0, width, height);
        Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        roundPaint.setColor(bubbleColorArgb);
        canvas.drawRoundRect(rect, cornerRadiusPx, cornerRadiusPx, roundPaint);

        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        float density = context.getResources().getDisplayMetrics().density;
        // The stroke is about one density-independent pixel but never thinner than one pixel.
        float strokeWidthPx = Math.max(1f, density); // ~1dp
        strokePaint.setStrokeWidth(strokeWidthPx);
        strokePaint.setColor(0x22000000); // soft outline
        // The outline rectangle is inset by half the stroke width so the whole stroke stays inside
        // the bitmap. For example, a 3 px stroke is inset by 1.5 px.
        RectF rect2 = new RectF(
                strokePaint.getStrokeWidth() / 2f,
                strokePaint.getStrokeWidth() / 2f,
                width - strokePaint.getStrokeWidth() / 2f,
                height - strokePaint.getStrokeWidth() / 2f
        );
        // The radius is reduced by half the stroke so the outline follows the fill's curve,
        // clamped at zero for small radii.
        float mask = Math.max(0f, cornerRadiusPx - strokePaint.getStrokeWidth() / 2f);
        // After the outline, the text baseline is set at paddingVPx minus ascent, so the top of
        // the text sits at the vertical padding. For example, padding 16 and ascent -30 give a
        // baseline at 46.
        canvas.drawRoundRect(rect2, mask, mask, strokePaint);

        // draw text
        canvas.drawText(label, paddingHPx, paddingVPx - fm.ascent, bubblePaint.paint);
        return bitmap;
    }


}
