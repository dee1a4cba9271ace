/*
 * Stamps an ornament into a base layer once, then lets a replacement be tinted, drawn centred over
 * that base, clipped to a mask and uploaded into an OpenGL texture. setBitmaps must run first: it
 * creates the canvases and draws the given ornament into the base bitmap. setOrnament can then
 * swap in a decoded, vertically flipped image, and setOrnamentColor tints and publishes it. The
 * base layer is not changed again, so a tinted ornament sits on top of the originally stamped one.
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

public class FieldOrnamentNext {
    private int textureHandle;

    private Bitmap bitmapMaskNailHolder, bitmapPublish, bitmapPrePublishHolder;
    private Bitmap bitmapOrnament;
    private Canvas canvasPublish, canvasPrePublishHolder;
    private Canvas canvasOrnament;
    private Paint paintBitmap = new Paint();
    private Paint paint_DST_IN = new Paint();

    public FieldOrnamentNext(int textureHandle) {
        this.textureHandle = textureHandle;
        paint_DST_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Keeps the caller's bitmaps; the base and ornament must be mutable because canvases wrap
     * them, and only the publish layer is cleared.
     */
    public void setBitmaps(Bitmap bitmapMaskNailHolder, Bitmap bitmapPublish, Bitmap bitmapPrePublishHolder, Bitmap bitmapOrnament) {
        this.bitmapMaskNailHolder = bitmapMaskNailHolder;
        this.bitmapPublish = bitmapPublish;
        this.canvasPublish = new Canvas(bitmapPublish);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

        this.bitmapPrePublishHolder = bitmapPrePublishHolder;
        this.canvasPrePublishHolder = new Canvas(bitmapPrePublishHolder);

        this.bitmapOrnament = bitmapOrnament;
        this.canvasOrnament = new Canvas(this.bitmapOrnament);
        // Integer centring: an ornament 250 wide on a 200-wide publish layer lands at x = -25, top
        // at 0.
        canvasPrePublishHolder.drawBitmap(this.bitmapOrnament, -(this.bitmapOrnament.getWidth() - bitmapPublish.getWidth()) / 2, 0f, paintBitmap);
    }

    /**
     * Replaces the ornament, mirrored top to bottom via a (1, -1) scale; nothing is shown until a
     * setOrnamentColor call.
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

    public void setOrnamentColor(int color) {
        if (canvasOrnament != null && bitmapOrnament != null) {
            // Tints in place with SRC_IN, keeping each pixel's alpha, so the prior colour is
            // overwritten rather than blended.
            canvasOrnament.drawColor(color, PorterDuff.Mode.SRC_IN);
            canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            canvasPublish.drawBitmap(bitmapPrePublishHolder, 0f, 0f, paintBitmap);
            canvasPublish.drawBitmap(bitmapOrnament, -(bitmapOrnament.getWidth() - bitmapPublish.getWidth()) / 2, 0f, paintBitmap);
            // DST_IN limits the result to where the mask has alpha.
            canvasPublish.drawBitmap(bitmapMaskNailHolder, 0f, 0f, paint_DST_IN);
            setFieldInTexture();
        }
    }

    /**
     * Publishes the ornament's current pixels without retinting.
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
     * Uploads into texture level 0 at (0, 0) then unbinds, needing a current GL context.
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
