/*
 * Tints a decoded ornament, lays it centred over a base layer, clips it to a mask and uploads the
 * result into an OpenGL texture. setBitmaps supplies the mask, publish and base bitmaps and clears
 * the publish one; setOrnament replaces the ornament, and setOrnamentColor then tints and
 * publishes it. No canvas is kept for the base layer, so it is only ever read.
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

public class FieldOrnament {
    private int textureHandle;

    private Bitmap bitmapMaskNailHolder, bitmapPublish, bitmapPrePublishHolder;
    private Bitmap bitmapOrnament;
    private Canvas canvasPublish;
    private Canvas canvasOrnament;
    private Paint paintBitmap = new Paint();
    private Paint paint_DST_IN = new Paint();

    public FieldOrnament(int textureHandle) {
        this.textureHandle = textureHandle;
        paint_DST_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setBitmaps(Bitmap bitmapMaskNailHolder, Bitmap bitmapPublish, Bitmap bitmapPrePublishHolder) {
        this.bitmapMaskNailHolder = bitmapMaskNailHolder;
        this.bitmapPublish = bitmapPublish;
        canvasPublish = new Canvas(bitmapPublish);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

        this.bitmapPrePublishHolder = bitmapPrePublishHolder;
    }

    /**
     * Replaces the ornament with the decoded image mirrored top to bottom; nothing is published
     * until a setOrnamentColor call.
     */
    public void setOrnament(byte[] bitmapArray, int color) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap b = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length, options);
        Matrix matrix = new Matrix();
        matrix.setScale(1, -1);
        this.bitmapOrnament = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        this.canvasOrnament = new Canvas(bitmapOrnament);
    }

    /**
     * SRC_IN recolours the ornament in place: every pixel takes the given colour but keeps its own
     * alpha, so the previous tint is lost and a later call simply retints it.
     */
    public void setOrnamentColor(int color) {
        if (canvasOrnament != null && bitmapOrnament != null) {
            canvasOrnament.drawColor(color, PorterDuff.Mode.SRC_IN);
            canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            canvasPublish.drawBitmap(bitmapPrePublishHolder, 0f, 0f, paintBitmap);
            // Centred: a 260-wide ornament on a 200-wide layer is drawn at x = -30, with its top
            // edge at 0.
            canvasPublish.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth() - bitmapPublish.getWidth()) / 2, 0f, paintBitmap);
            canvasPublish.drawBitmap(bitmapMaskNailHolder, 0f, 0f, paint_DST_IN);
            setFieldInTexture();
        }
    }

    /**
     * Republishes with the ornament's current tint, leaving its pixels unchanged.
     */
    public void setOrnamentColor() {
        if (canvasOrnament != null && bitmapOrnament != null) {
            canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            canvasPublish.drawBitmap(bitmapPrePublishHolder, 0f, 0f, paintBitmap);
            canvasPublish.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth() - bitmapPublish.getWidth()) / 2, 0f, paintBitmap);
            canvasPublish.drawBitmap(bitmapMaskNailHolder, 0f, 0f, paint_DST_IN);
            setFieldInTexture();
        }
    }

    /**
     * Uploads the published bitmap into texture level 0 at (0, 0) and unbinds; needs a current GL
     * context and a texture at least that large.
     */
    public void setFieldInTexture() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public int getTextureHandle() {
        return textureHandle;
    }

    public Bitmap getBitmapMaskNailHolder() {
        return bitmapMaskNailHolder;
    }

    public Bitmap getBitmapPublish() {
        return bitmapPublish;
    }

    public Bitmap getBitmapPrePublishHolder() {
        return bitmapPrePublishHolder;
    }

    public Bitmap getBitmapOrnament() {
        return bitmapOrnament;
    }
}
