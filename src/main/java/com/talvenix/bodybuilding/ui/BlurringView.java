/*
 * Draws a blurred, downscaled copy of another view behind or over its own content. onDraw takes a
 * snapshot of blurredView at one eighth of its size into a bitmap, runs a stack blur over its RGB
 * channels in place, and then draws the bitmap scaled back up by the same factor. The snapshot and
 * blur are rebuilt only when the padded bitmap size no longer matches. Otherwise the cached bitmap
 * is drawn again, so changes to the radius or the blurred view take effect only on the next size
 * change.
 */
package com.talvenix.bodybuilding.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import unnamed.ThemeColors;

public class BlurringView extends View {
    /**
     * Blur radius in pixels of the downscaled bitmap, so on screen it covers downScale times as
     * many pixels.
     */
    public int blurRadius;
    /**
     * Source view to copy; while null, onDraw draws nothing beyond the base view.
     */
    public View blurredView;
    /**
     * Cached blurred snapshot, reused as long as its size matches the padded downscaled size.
     */
    public Bitmap blurBitmap;
    public final byte downScale;

    public BlurringView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Factor of 8: the snapshot is drawn at one eighth scale and enlarged eight times when
        // drawn.
        downScale = 8;
        // Default radius of 1dp, converted to pixels.
        setBlurRadius(Program.toPixels(1.0F));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View blurredView = this.blurredView;
        if (blurredView != null) {
            byte downScale = this.downScale;
            // Integer division drops any remainder, so a 1000px wide view gives 125.
            int scaledWidth = blurredView.getWidth() / downScale;
            int scaledHeight = this.blurredView.getHeight() / downScale;
            // bitmap sides are padded to the next multiple of 4
            int width = scaledWidth - scaledWidth % 4 + 4;
            int height = scaledHeight - scaledHeight % 4 + 4;
            Bitmap blurBitmap = this.blurBitmap;
            // Only a missing bitmap or one of a different size triggers a new snapshot and blur.
            if (blurBitmap == null || blurBitmap.getWidth() != width || this.blurBitmap.getHeight() != height) {
                this.blurBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas2 = new Canvas(this.blurBitmap);
                float scale = 1.0F / downScale;
                // The view is drawn at one eighth scale, so it fills the small bitmap from its
                // top-left corner.
                canvas2.scale(scale, scale);
                // Transparent parts of the source view come out in this theme color instead of
                // staying clear.
                this.blurBitmap.eraseColor(ThemeColors.getColor(R.attr.theme_color_action_text));
                this.blurredView.draw(canvas2);
                Bitmap bitmap = this.blurBitmap;
                int radius = this.blurRadius;
                // With a radius below 1 the snapshot is kept sharp.
                if (radius >= 1) {
                    // stack blur of the downscaled snapshot
                    try {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        int wh = w * h;
                        int[] pix = new int[wh];
                        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
                        int wm = w - 1;
                        int hm = h - 1;
                        // div is the window length 2r+1. With r = 2 it holds 5 pixels.
                        int radiusSum = radius + radius;
                        int div = radiusSum + 1;
                        int[] r = new int[wh];
                        int[] g = new int[wh];
                        int[] b = new int[wh];
                        // Holds clamped column indexes in the row pass and clamped row offsets in
                        // the column pass, so it needs the larger of the two sides.
                        int[] vmin = new int[Math.max(w, h)];
                        // (2r+2)>>1 equals r+1. The triangular weights r+1-|i| sum to (r+1)², for
                        // example 1+2+3+2+1 = 9 when r = 2.
                        int divsum = radiusSum + 2 >> 1;
                        int divsumSquared = divsum * divsum;
                        int dvLength = divsumSquared * 256;
                        // Lookup table that turns a weighted channel sum into its average. The
                        // largest possible sum is 255·(r+1)², so 256·(r+1)² entries cover every
                        // index; for r = 2 that is 2304.
                        int[] dv = new int[dvLength];
                        for (int i = 0; i < dvLength; i++) {
                            dv[i] = i / divsumSquared;
                        }
                        // Circular buffer holding the RGB values of the div pixels currently in
                        // the window.
                        int[][] stack = new int[div][3];
                        int r1 = radius + 1;
                        int yi = 0;
                        int yw = 0;
                        // Horizontal pass: each row is blurred from pix into the separate r, g and
                        // b arrays.
                        for (int y = 0; y < h; y++) {
                            int rsum = 0;
                            int gsum = 0;
                            int bsum = 0;
                            int routsum = 0;
                            int rinsum = 0;
                            int goutsum = 0;
                            int ginsum = 0;
                            int boutsum = 0;
                            int binsum = 0;
                            for (int i = -radius; i <= radius; i++) {
                                // Offsets that fall off the row's edges reuse the edge pixel.
                                int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                                int[] sir = stack[i + radius];
                                sir[0] = (p & 0xff0000) >> 16;
                                sir[1] = (p & 0xff00) >> 8;
                                sir[2] = p & 0xff;
                                int rbs = r1 - Math.abs(i);
                                rsum += sir[0] * rbs;
                                gsum += sir[1] * rbs;
                                bsum += sir[2] * rbs;
                                // Pixels left of and at the centre go into the out-sums and pixels
                                // to the right go into the in-sums. When the window slides, the
                                // out-side loses one unit of weight and the in-side gains one.
                                if (i > 0) {
                                    rinsum += sir[0];
                                    ginsum += sir[1];
                                    binsum += sir[2];
                                } else {
                                    routsum += sir[0];
                                    goutsum += sir[1];
                                    boutsum += sir[2];
                                }
                            }
                            int stackpointer = radius;
                            // Each step writes the average for x, then moves the window one pixel
                            // right without adding the whole window up again.
                            for (int x = 0; x < w; x++) {
                                r[yi] = dv[rsum];
                                g[yi] = dv[gsum];
                                b[yi] = dv[bsum];
                                // Taking away the out-sum lowers every left-side weight by one,
                                // which drops the pixel leaving the window to weight 0.
                                rsum -= routsum;
                                gsum -= goutsum;
                                bsum -= boutsum;
                                int[] sir = stack[(stackpointer - radius + div) % div];
                                routsum -= sir[0];
                                goutsum -= sir[1];
                                boutsum -= sir[2];
                                if (y == 0) {
                                    // The clamped index of the pixel entering the window is the
                                    // same for every row, so it is worked out only while the first
                                    // row is processed.
                                    vmin[x] = Math.min(x + radius + 1, wm);
                                }
                                int p = pix[yw + vmin[x]];
                                sir[0] = (p & 0xff0000) >> 16;
                                sir[1] = (p & 0xff00) >> 8;
                                sir[2] = p & 0xff;
                                rinsum += sir[0];
                                ginsum += sir[1];
                                binsum += sir[2];
                                // Adding the in-sum, which now includes the new pixel, raises each
                                // right-side weight by one.
                                rsum += rinsum;
                                gsum += ginsum;
                                bsum += binsum;
                                // The pixel that becomes the new centre moves from the in-sums to
                                // the out-sums.
                                stackpointer = (stackpointer + 1) % div;
                                sir = stack[stackpointer % div];
                                routsum += sir[0];
                                goutsum += sir[1];
                                boutsum += sir[2];
                                rinsum -= sir[0];
                                ginsum -= sir[1];
                                binsum -= sir[2];
                                yi++;
                            }
                            yw += w;
                        }
                        // Vertical pass: each column of the row-blurred channels is blurred back
                        // into pix.
                        for (int x = 0; x < w; x++) {
                            int i = -radius;
                            int yp = i * w;
                            int rsum = 0;
                            int gsum = 0;
                            int bsum = 0;
                            int routsum = 0;
                            int rinsum = 0;
                            int goutsum = 0;
                            int ginsum = 0;
                            int boutsum = 0;
                            int binsum = 0;
                            for (; i <= radius; i++) {
                                // Rows above the top clamp to row 0.
                                int index = Math.max(0, yp) + x;
                                int[] sir = stack[i + radius];
                                sir[0] = r[index];
                                sir[1] = g[index];
                                sir[2] = b[index];
                                int rbs = r1 - Math.abs(i);
                                rsum += r[index] * rbs;
                                gsum += g[index] * rbs;
                                bsum += b[index] * rbs;
                                if (i > 0) {
                                    rinsum += sir[0];
                                    ginsum += sir[1];
                                    binsum += sir[2];
                                } else {
                                    routsum += sir[0];
                                    goutsum += sir[1];
                                    boutsum += sir[2];
                                }
                                // yp stops moving once i reaches the last row index, so rows below
                                // the bottom repeat the last row reached.
                                if (i < hm) {
                                    yp += w;
                                }
                            }
                            int index = x;
                            int stackpointer = radius;
                            for (int y = 0; y < h; y++) {
                                // keep the alpha channel of the source pixel
                                pix[index] = pix[index] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                                rsum -= routsum;
                                gsum -= goutsum;
                                bsum -= boutsum;
                                int[] sir = stack[(stackpointer - radius + div) % div];
                                routsum -= sir[0];
                                goutsum -= sir[1];
                                boutsum -= sir[2];
                                if (x == 0) {
                                    // Row offset of the pixel entering the window, clamped to the
                                    // last row and stored premultiplied by w. It is computed only
                                    // for the first column and reused for the rest.
                                    vmin[y] = Math.min(y + r1, hm) * w;
                                }
                                int p = vmin[y] + x;
                                sir[0] = r[p];
                                sir[1] = g[p];
                                sir[2] = b[p];
                                rinsum += sir[0];
                                ginsum += sir[1];
                                binsum += sir[2];
                                rsum += rinsum;
                                gsum += ginsum;
                                bsum += binsum;
                                stackpointer = (stackpointer + 1) % div;
                                sir = stack[stackpointer];
                                routsum += sir[0];
                                goutsum += sir[1];
                                boutsum += sir[2];
                                rinsum -= sir[0];
                                ginsum -= sir[1];
                                binsum -= sir[2];
                                index += w;
                            }
                        }
                        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.blurBitmap != null) {
                canvas.save();
                float scale = downScale;
                // Scaling by downScale enlarges the small bitmap so it spans the source view's
                // size, starting from this view's origin.
                canvas.scale(scale, scale);
                canvas.drawBitmap(this.blurBitmap, 0.0f, 0.0f, null);
                canvas.restore();
            }
        }
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }
}
