/*
 * Checks the drawing canvas against pixels read back from the texture held by ShadowGLUtils. Each
 * test builds a 100 × 100 white mask at offset (X, Y) with a red 10 px brush at SCALE, then drives
 * touches, tools, ornaments or stickers. The assertions show several rules. The mask and patterns
 * appear flipped top to bottom on the canvas. Touch-up commits the stroke. Ornaments lie over the
 * paint and stop further painting.
 */
package com.plugin.draw.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.prinera.yovoplugin.Ads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest {
    /**
     * Masks for the whole bitmap, its top half and its left half.
     */
    private static final Rect ALL = new Rect(0, 0, 100, 100);
    private static final Rect TOP = new Rect(0, 0, 100, 50);
    private static final Rect LEFT = new Rect(0, 0, 50, 100);
    // The bitmap's offset and the screen's scale, as the game passes them.
    private static final int X = 10, Y = 20;
    private static final float SCALE = 2;

    /** A bitmap, transparent but for one rectangle of the colour (and a second one, when given). */
    static Bitmap bitmap(int w, int h, int color, Rect rect, int color2, Rect rect2) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(rect, paint);
        if (rect2 != null) {
            paint.setColor(color2);
            canvas.drawRect(rect2, paint);
        }
        return b;
    }

    static byte[] png(int w, int h, int color, Rect rect) {
        return Ads.png(bitmap(w, h, color, rect, 0, null));
    }

    /**
     * A canvas whose 100 × 100 bitmap is white only inside the mask. It is placed at (X, Y), with
     * opaque red paint, a 10 px brush, and touches scaled by SCALE.
     */
    private static TextureCanvasY canvas(Rect mask) {
        TextureCanvasY canvas = new TextureCanvasY();
        canvas.addBitmap(X, Y, png(100, 100, Color.WHITE, mask), 5);
        canvas.initPaint(1, 0, 0, 1, 10, 0, SCALE);
        return canvas;
    }

    /** A stroke given in bitmap pixels, touched in screen pixels. */
    private static void stroke(TextureCanvasY canvas, float x0, float y0, float x1, float y1, boolean up) {
        // Each bitmap point is offset and then scaled: (50, 5) becomes ((50 + 10) × 2, (5 + 20) ×
        // 2) = (120, 50). The midpoint drag gives the path a segment. When up is false, the last
        // point is only dragged to, so the stroke stays uncommitted.
        canvas.touchDown((x0 + X) * SCALE, (y0 + Y) * SCALE);
        canvas.touchDragg(((x0 + x1) / 2 + X) * SCALE, ((y0 + y1) / 2 + Y) * SCALE);
        if (up) canvas.touchUp((x1 + X) * SCALE, (y1 + Y) * SCALE);
        else canvas.touchDragg((x1 + X) * SCALE, (y1 + Y) * SCALE);
    }

    /**
     * Reads the texture as it now stands, in bitmap pixels.
     */
    private static int at(int x, int y) {
        return ShadowGLUtils.texture().getPixel(x, y);
    }

    private static TextureCanvasY ornamented() {
        TextureCanvasY canvas = canvas(ALL);
        canvas.setOrnament(png(100, 100, Color.WHITE, TOP));
        canvas.setOrnamentColor(0, 0, 1, 1);
        return canvas;
    }

    @Test
    public void paintDrawsTheStrokeInsideTheFlippedMaskAndCommitsItOnTouchUp() {
        // With the TOP mask, nothing shows at first. After the stroke, paint lands only in rows 50
        // to 100, which is the mask flipped. (30, 80) stays clear because it is 20 px from the
        // line and the brush reaches only 5 px.
        TextureCanvasY canvas = canvas(TOP);
        assertEquals(0, Color.alpha(at(50, 50)));

        stroke(canvas, 50, 5, 50, 95, false);
        assertEquals(Color.RED, at(50, 80));
        assertEquals(0, Color.alpha(at(50, 20)));
        assertEquals(0, Color.alpha(at(30, 80)));

        // Lifting commits the first stroke. The second stroke then adds to it rather than
        // replacing it, so both columns are red at row 80.
        canvas.touchUp((50 + X) * SCALE, (95 + Y) * SCALE);
        stroke(canvas, 20, 60, 20, 95, false);
        assertEquals(Color.RED, at(20, 80));
        assertEquals(Color.RED, at(50, 80));
    }

    @Test
    public void paintWithStarsFillsTheStrokeWithStarsOnTheColour() {
        // The 20 × 20 white stars are laid over the green stroke colour. (50, 50) meets a star,
        // (20, 50) shows the colour, and the row 30 px above the line stays clear.
        TextureCanvasY canvas = canvas(ALL);
        canvas.setStars(png(20, 20, Color.WHITE, new Rect(0, 0, 20, 20)));
        canvas.setColor(0, 1, 0, 1, true);

        stroke(canvas, 5, 50, 95, 50, true);

        assertEquals(Color.WHITE, at(50, 50));
        assertEquals(Color.GREEN, at(20, 50));
        assertEquals(0, Color.alpha(at(50, 20)));
    }

    @Test
    public void eraserRemovesCommittedPaint() {
        TextureCanvasY canvas = canvas(ALL);
        // A 30 px red band is committed. Then a 10 px eraser stroke crosses it at x = 50 and
        // clears only that crossing, leaving red at x = 20.
        canvas.setStrokeWidth(30);
        stroke(canvas, 5, 50, 95, 50, true);
        canvas.setEraser();
        canvas.setStrokeWidth(10);

        stroke(canvas, 50, 5, 50, 95, true);

        assertEquals(0, Color.alpha(at(50, 50)));
        assertEquals(Color.RED, at(20, 50));
    }

    @Test
    public void abstractionFillsTheStrokeWithTheFlippedPattern() {
        TextureCanvasY canvas = canvas(ALL);
        // The pattern is green on top and blue below. On the canvas, blue shows at row 20 and
        // green at row 80, so the pattern is flipped like the mask. (57, 80) still lies inside the
        // stroke, and (65, 80) lies beyond it.
        Bitmap pattern = bitmap(100, 100, Color.GREEN, TOP, Color.BLUE, new Rect(0, 50, 100, 100));

        canvas.setObstraction(Ads.png(pattern), 20);
        stroke(canvas, 50, 5, 50, 95, true);

        assertEquals(Color.BLUE, at(50, 20));
        assertEquals(Color.GREEN, at(57, 80));
        assertEquals(0, Color.alpha(at(65, 80)));
    }

    @Test
    public void sprayBlursTheEdgeAndWidthWidensTheStroke() {
        TextureCanvasY canvas = canvas(ALL);
        // A 4 px line reaches 2 px from its centre, so (50, 27), 7 px away, stays clear. A 20 px
        // line reaches 10 px, so (50, 57) is red. With spray on, (50, 92), 12 px away, is partly
        // covered. With the flag off, (62, 35), also 12 px away, stays clear.
        canvas.setStrokeWidth(4);
        stroke(canvas, 5, 20, 95, 20, true);
        assertEquals(0, Color.alpha(at(50, 27)));

        canvas.setStrokeWidth(20);
        stroke(canvas, 5, 50, 95, 50, true);
        assertEquals(Color.RED, at(50, 57));

        canvas.setSpray(8, true);
        stroke(canvas, 5, 80, 95, 80, true);
        int edge = Color.alpha(at(50, 92));
        assertTrue("blurred edge " + edge, edge > 0 && edge < 255);

        canvas.setSpray(8, false);
        stroke(canvas, 50, 5, 50, 95, true);
        assertEquals(0, Color.alpha(at(62, 35)));
    }

    @Test
    public void ornamentIsTintedOverThePaint() {
        TextureCanvasY canvas = canvas(ALL);
        // Colouring with no ornament set shows nothing. The ornament's top-half mask then appears
        // flipped in rows 50 to 100 and covers both blank and painted pixels there, while paint
        // above, at (20, 20), stays red.
        canvas.setOrnamentColor(0, 0, 1, 1);
        assertEquals(0, Color.alpha(at(50, 80)));
        stroke(canvas, 20, 5, 20, 95, true);

        canvas.setOrnament(png(100, 100, Color.WHITE, TOP));
        canvas.setOrnamentColor(0, 0, 1, 1);
        assertEquals(Color.BLUE, at(50, 80));
        assertEquals(Color.BLUE, at(20, 80));
        assertEquals(Color.RED, at(20, 20));
        assertEquals(0, Color.alpha(at(50, 20)));

        // Strokes no longer paint; the colourless form uploads the tinted ornament again.
        Bitmap shown = ShadowGLUtils.texture();
        stroke(canvas, 80, 5, 80, 95, true);
        assertSame(shown, ShadowGLUtils.texture());
        ShadowGLUtils.reset();
        canvas.setOrnamentColor();
        assertEquals(Color.BLUE, at(50, 80));
    }

    @Test
    public void nextOrnamentBakesTheFirstUnderTheSecond() {
        // The first ornament is blue in the bottom half. The next ornament is the left half in
        // green and lies over it. So the bottom right stays blue, the whole left column turns
        // green, and the top right stays empty.
        TextureCanvasY canvas = ornamented();

        canvas.setOrnamentNext(png(100, 100, Color.WHITE, LEFT));
        canvas.setOrnamentColor(0, 1, 0, 1);

        assertEquals(Color.BLUE, at(80, 80));
        assertEquals(Color.GREEN, at(20, 80));
        assertEquals(Color.GREEN, at(20, 20));
        assertEquals(0, Color.alpha(at(80, 20)));
    }

    @Test
    public void stickersGoAtAPlaceOrCentred() {
        TextureCanvasY canvas = ornamented();
        canvas.setOrnamentNext(png(100, 100, Color.WHITE, LEFT));
        canvas.setOrnamentColor(0, 1, 0, 1);

        // The sticker's place includes the offset but is not scaled, so X + 70, Y + 10 puts its 10
        // × 10 square at bitmap (70 to 80, 10 to 20). The ornaments below are kept.
        canvas.setNakleici(png(10, 10, Color.RED, new Rect(0, 0, 10, 10)), X + 70, Y + 10);
        assertEquals(Color.RED, at(75, 15));
        assertEquals(0, Color.alpha(at(65, 15)));
        assertEquals(Color.BLUE, at(80, 80));

        // The form without a place replaces the earlier sticker: (75, 15) clears, and the new one
        // covers (45, 5).
        canvas.setNakleiciClear(png(20, 10, Color.RED, new Rect(0, 0, 20, 10)));
        assertEquals(Color.RED, at(45, 5));
        assertEquals(0, Color.alpha(at(75, 15)));
    }

    @Test
    public void fieldAbstractionPaintsThePatternAndCommitsOnUp() {
        Bitmap holder = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        FieldAbstraction field = new FieldAbstraction(5);
        field.setBitmaps(bitmap(100, 100, Color.WHITE, ALL, 0, null), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888),
                holder, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        field.setAbstraction(Ads.png(bitmap(100, 100, Color.GREEN, TOP, Color.BLUE, new Rect(0, 50, 100, 100))));
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        Path path = new Path();
        path.moveTo(50, 5);
        path.lineTo(50, 95);

        // Called directly, without a touch canvas, the pattern is not flipped, so green stays on
        // top. While dragging, nothing reaches the third bitmap. The up call copies the stroke
        // into it.
        field.draggPaintWithAbstraction(path, paint);
        assertEquals(Color.GREEN, at(50, 20));
        assertEquals(Color.BLUE, at(50, 80));
        assertEquals(0, Color.alpha(holder.getPixel(50, 20)));

        field.upPaintWithAbstraction(path, paint);
        assertEquals(Color.GREEN, holder.getPixel(50, 20));
        assertNotNull(ShadowGLUtils.texture());
    }
}
