/*
 * Places a decoded sticker over a base layer, clips it to a mask and uploads the result into an
 * OpenGL texture. setBitmaps must run first: it creates the canvases and draws the given ornament,
 * centred, into the base layer, which later calls only read. setNakleici and setNakleiciClear
 * decode and vertically flip a new image, then republish it either at a given point or centred at
 * the top.
 */
package com.plugin.draw.mylibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public class FieldNakleici {
    private int textureHandle;

    private Bitmap bitmapMaskNailHolder, bitmapPublish;
    private Bitmap bitmapPrePublishHolder;
    private Bitmap bitmapOrnament;
    private Canvas canvasPublish, canvasPrePublishHolder;
    private Canvas canvasOrnament;
    private Paint paintBitmap = new Paint();
    private Paint paint_DST_IN = new Paint();

    public FieldNakleici(int textureHandle) {
        this.textureHandle = textureHandle;
        paint_DST_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Stores the caller's bitmaps, not copies; only the publish layer is cleared, so the base
     * keeps its pixels under the ornament.
     */
    public void setBitmaps(Bitmap bitmapMaskNailHolder, Bitmap bitmapPublish, Bitmap bitmapPrePublishHolder, Bitmap bitmapOrnament) {
        Log.e("!!!", "2");
        this.bitmapMaskNailHolder = bitmapMaskNailHolder;
        this.bitmapPublish = bitmapPublish;
        canvasPublish = new Canvas(bitmapPublish);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

        this.bitmapPrePublishHolder = bitmapPrePublishHolder;
        canvasPrePublishHolder = new Canvas(this.bitmapPrePublishHolder);

        this.bitmapOrnament = bitmapOrnament;
        canvasOrnament = new Canvas(this.bitmapOrnament);
        // Integer centring: an ornament 301 wide over a 200-wide layer is drawn at -101/2 = -50.
        canvasPrePublishHolder.drawBitmap(this.bitmapOrnament, -(this.bitmapOrnament.getWidth() - bitmapPublish.getWidth()) / 2, 0f, paintBitmap);
    }

    public void setNakleici(byte[] bitmapArray, int _x, int _y) {
        Log.e("!!!", "3");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap b = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length, options);
        Matrix matrix = new Matrix();
        // A (1, -1) scale mirrors the image top to bottom; createBitmap applies it with filtering.
        matrix.setScale(1, -1);
        this.bitmapOrnament = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        this.canvasOrnament = new Canvas(bitmapOrnament);
        setNakleiciColor(_x, _y);

    }

    public void setNakleiciClear(byte[] bitmapArray) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap b = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length, options);
        Matrix matrix = new Matrix();
        matrix.setScale(1, -1);
        this.bitmapOrnament = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        this.canvasOrnament = new Canvas(bitmapOrnament);
        setNakleiciColor();
    }

    /**
     * Redraws from the base each time, so another call with a new point moves the sticker instead
     * of adding a copy; it does nothing while no ornament is held.
     */
    public void setNakleiciColor(int _x, int _y) {
        Log.e("!!!", _x + " " + _y);
        if (canvasOrnament != null && bitmapOrnament != null) {
            canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            canvasPublish.drawBitmap(bitmapPrePublishHolder, 0f, 0f, paintBitmap);
            // (_x, _y) is the sticker's top-left corner in publish-layer pixels.
            canvasPublish.drawBitmap(bitmapOrnament, _x, _y, paintBitmap);
            canvasPublish.drawBitmap(bitmapMaskNailHolder, 0f, 0f, paint_DST_IN);
            setFieldInTexture();
        }
    }

    public void setNakleiciColor() {
        if (canvasOrnament != null && bitmapOrnament != null) {
            canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            canvasPublish.drawBitmap(bitmapPrePublishHolder, 0f, 0f, paintBitmap);
            canvasPublish.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth() - bitmapPublish.getWidth()) / 2, 0f, paintBitmap);
            canvasPublish.drawBitmap(bitmapMaskNailHolder, 0f, 0f, paint_DST_IN);
            setFieldInTexture();
        }
    }

    /**
     * Uploads the published bitmap into texture level 0 at (0, 0) and unbinds; needs the GL
     * context current on this thread.
     */
    public void setFieldInTexture() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
