/*
 * Paints a stroke filled with an image onto layered bitmaps and uploads the result into an OpenGL
 * texture. setBitmaps and setAbstraction must both run before any stroke, since they supply the
 * canvases and the fill image. Each stroke redraws the path into the frame layer, fills it with
 * the image, then rebuilds the published bitmap from the committed layer and the frame, clipped by
 * the mask. Drag calls only preview the stroke, while up calls merge the frame into the committed
 * layer.
 */
package com.plugin.draw.mylibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class FieldAbstraction {
    /**
     * Texture whose level 0 is overwritten on every stroke; it must already be allocated at least
     * as large as bitmapPublish.
     */
    private int textureHandle;

    private Bitmap bitmapMaskNailHolder, bitmapPublish, bitmapPrePublishHolder, bitmapFramePath;
    private Bitmap bitmapWithAbstraction;
    private Canvas canvasPublish, canvasPrePublishHolder, canvasFramePath;
    private Paint paintBitmap = new Paint();
    private Paint paint_DST_IN = new Paint();
    private Paint paint_SRC_IN = new Paint();
    private Paint paint_DST_OUT = new Paint();
    private Paint paint_SRC_OUT = new Paint();

    public FieldAbstraction(int textureHandle) {
        paint_DST_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint_SRC_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint_DST_OUT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint_SRC_OUT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        this.textureHandle = textureHandle;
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

    public Bitmap getBitmapFramePath() {
        return bitmapFramePath;
    }

    public int getTextureHandle() {
        return textureHandle;
    }

    /**
     * Keeps the caller's bitmaps rather than copies, so strokes change them, and they must be
     * mutable to back a Canvas; the committed layer is not cleared, so earlier strokes survive.
     */
    public void setBitmaps(Bitmap bitmapMaskNailHolder, Bitmap bitmapPublish, Bitmap bitmapPrePublishHolder, Bitmap bitmapFramePath) {
        this.bitmapMaskNailHolder = bitmapMaskNailHolder;
        this.bitmapPublish = bitmapPublish;
        canvasPublish = new Canvas(bitmapPublish);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);

        this.bitmapPrePublishHolder = bitmapPrePublishHolder;
        canvasPrePublishHolder = new Canvas(this.bitmapPrePublishHolder);

        this.bitmapFramePath = bitmapFramePath;
        canvasFramePath = new Canvas(this.bitmapFramePath);
        canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
    }

    /**
     * The path should hold the whole stroke so far: the frame is wiped and the committed layer
     * left alone, so each call replaces the previous preview.
     */
    public void draggPaintWithAbstraction(Path path, Paint paint) {
        canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasFramePath.drawPath(path, paint);
        // SRC_IN keeps the image only where the path left alpha, so the stroke takes the image's
        // pixels; the offsets centre it, e.g. a 300x300 image on a 200x100 frame is drawn at (-50,
        // -100).
        canvasFramePath.drawBitmap(bitmapWithAbstraction, -(bitmapWithAbstraction.getWidth() - bitmapFramePath.getWidth()) / 2, -(bitmapWithAbstraction.getHeight() - bitmapFramePath.getHeight()) / 2, paint_SRC_IN);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0f, 0f, paintBitmap);
        canvasPublish.drawBitmap(bitmapFramePath, 0f, 0f, paintBitmap);
        // DST_IN clips the composite to the mask's alpha.
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0f, 0f, paint_DST_IN);
        setFieldInTexture();
    }

    public void upPaintWithAbstraction(Path path, Paint paint) {
        canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasFramePath.drawPath(path, paint);
        canvasFramePath.drawBitmap(bitmapWithAbstraction, -(bitmapWithAbstraction.getWidth() - bitmapFramePath.getWidth()) / 2, -(bitmapWithAbstraction.getHeight() - bitmapFramePath.getHeight()) / 2, paint_SRC_IN);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // This merge is the only write to the committed layer, so only finished strokes persist.
        canvasPrePublishHolder.drawBitmap(bitmapFramePath, 0f, 0f, paintBitmap);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0f, 0f, paintBitmap);
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0f, 0f, paint_DST_IN);
        setFieldInTexture();
    }

    /**
     * Binds, uploads the whole published bitmap at (0, 0) of level 0, and unbinds; needs the GL
     * context current on this thread.
     */
    public void setFieldInTexture() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * On undecodable bytes this stores null, and the next stroke throws when it reads the image's
     * width.
     */
    public void setAbstraction(byte[] bitmapArray) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        bitmapWithAbstraction = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length, options);
    }
}
