/*
 * Runs the drawing canvas the way the game would, under Robolectric's native graphics, and saves
 * the result as an image. A nail bitmap is placed at an offset, a stroke is dragged across it in
 * screen pixels at twice the texture's scale, two tinted ornaments are stacked, and a sticker is
 * placed. The texture that ShadowGLUtils holds after these calls is what gets written out.
 */
package com.plugin.draw.mylibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.prinera.yovoplugin.Ads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The game's part: run with mvn -q test -Dtest=DrawExample. Paints a stroke, an ornament and a
 * sticker on a nail and writes the texture to target/draw.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawExample {
    /**
     * A white PNG of the given size. With round set, it is a rounded rectangle whose corner radius
     * is half the width, which gives a capsule 200 px wide and 300 px tall. Otherwise it is a
     * circle with a diameter equal to the width.
     */
    private static byte[] shape(int w, int h, int color, boolean round) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        if (round) new Canvas(b).drawRoundRect(new RectF(0, 0, w, h), w / 2f, w / 2f, paint);
        else new Canvas(b).drawCircle(w / 2f, h / 2f, w / 2f, paint);
        return Ads.png(b);
    }

    @Test
    public void run() throws Exception {
        // The nail: 200 x 300 pixels, shown at (40, 60) on a screen twice the texture's scale.
        TextureCanvasY canvas = new TextureCanvasY();
        canvas.addBitmap(40, 60, shape(200, 300, Color.WHITE, true), 1);
        canvas.initPaint(0.9f, 0.1f, 0.4f, 1, 40, 0, 2);
        System.out.println("nail 200x300 at (40, 60), pink brush 40 px");

        // Screen point = 2 × (offset + bitmap point). The first touch is at bitmap point (20, 40),
        // which becomes 2 × (60, 100) = (120, 200). The ten drags step by (16, 22) and end at
        // bitmap point (180, 260), and the lift is at (190, 270).
        canvas.touchDown(2 * (40 + 20), 2 * (60 + 40));
        for (int i = 1; i <= 10; i++) {
            canvas.touchDragg(2 * (40 + 20 + 16 * i), 2 * (60 + 40 + 22 * i));
        }
        canvas.touchUp(2 * (40 + 190), 2 * (60 + 270));
        System.out.println("stroke from (20, 40) to (190, 270)");

        canvas.setOrnament(shape(120, 120, Color.WHITE, false));
        canvas.setOrnamentColor(0.2f, 0.4f, 1, 1);
        System.out.println("ornament: a circle at the top, tinted blue");

        canvas.setOrnamentNext(shape(60, 60, Color.WHITE, false));
        canvas.setOrnamentColor(1, 0.8f, 0.1f, 1);
        System.out.println("next ornament: a smaller circle over it, tinted yellow");

        // The sticker's position adds the nail's offset but is not doubled, unlike the touch
        // points.
        canvas.setNakleici(shape(50, 50, Color.rgb(40, 180, 90), false), 40 + 120, 60 + 200);
        System.out.println("sticker: a green dot at (120, 200)");

        try (FileOutputStream out = new FileOutputStream("target/draw.png")) {
            ShadowGLUtils.texture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/draw.png");
    }
}
