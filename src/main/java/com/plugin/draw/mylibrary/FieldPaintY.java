/*
 * Keeps the bitmaps for freehand painting on one masked field and copies the result into an OpenGL
 * texture after every change. The constructor decodes the field image, keeps a vertically flipped
 * copy as the mask, clears the image and uploads it. Each drag method previews a stroke by
 * rebuilding bitmapPublish from the committed layer plus the current path, while each up method
 * first commits the stroke into bitmapPrePublishHolder. Every drawing method ends by clipping
 * bitmapPublish to the mask with DST_IN and calling setFieldInTexture. Star and abstraction
 * strokes pass through bitmapFramePath so the stroke shape is filled with a pattern.
 */
package com.plugin.draw.mylibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class FieldPaintY {
    /**
     * The composited frame that is uploaded to the texture; it is cleared and rebuilt on every
     * drag and up call, so anything drawn only here lasts until the next call.
     */
    private Bitmap bitmapPublish;
    private Canvas canvasPublish;
    private Bitmap bitmapMaskNailHolder;//битмап с маской
    private Bitmap bitmapPrePublishHolder;//битмап без маски на котором происходит рисовка
    private Canvas canvasPrePublishHolder;//канва обнавленется только в момент отрисовки что бы
    //небыло наслоения друг на друга при драгге
    private Bitmap bitmapWithStarsOnColor, bitmapWithStars, bitmapFramePath;
    /**
     * bitmapWithStarsOnColor holds the star pattern over a solid color built by setStarsOnColor;
     * bitmapFramePath holds only the current stroke filled with a pattern and is cleared at the
     * start of each star or abstraction call.
     */
    private Canvas canvasWithStarsOnColor, canvasFramePath;
    /**
     * paintBitmap keeps the default source-over mode; the constructor gives each of the other
     * paints its Porter-Duff mode.
     */
    private Paint paintBitmap=new Paint(),paint_DST_IN=new Paint(),paint_SRC_IN=new Paint(),
            paint_DST_OUT=new Paint(),paint_SRC_OUT=new Paint();
    /**
     * Set by setAbstraction, which must run before either abstraction method or they fail on a
     * null bitmap.
     */
    private Bitmap bitmapWithAbstraction;
    /**
     * Only sub-image updates are made, so the texture behind this handle must already have storage
     * at least as large as the field.
     */
    private int textureHandle;

    public FieldPaintY(byte[] bitmapArray,int _textureHandle){
        super();

        paint_DST_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint_SRC_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint_DST_OUT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint_SRC_OUT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A Canvas can only wrap a mutable bitmap, so the decoded field must be mutable for
        // canvasPublish to draw into it.
        options.inMutable = true;
        bitmapPublish=BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length,options);
        canvasPublish=new Canvas(bitmapPublish);

        // маска - вертикально отражённая копия исходного битмапа
        Matrix matrix = new Matrix();
        matrix.setScale(1, -1);
        // Taken before the clear below, so the mask keeps the original image's alpha; the scale of
        // -1 on Y flips it top to bottom.
        bitmapMaskNailHolder = Bitmap.createBitmap(bitmapPublish, 0, 0, bitmapPublish.getWidth(), bitmapPublish.getHeight(), matrix, true);

        // CLEAR ignores the color, so the field becomes fully transparent and only the mask still
        // carries the image.
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Every layer has the field's size, so all of them line up when drawn at (0, 0).
        bitmapPrePublishHolder=Bitmap.createBitmap(bitmapPublish.getWidth(), bitmapPublish.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvasPrePublishHolder=new Canvas(bitmapPrePublishHolder);

        bitmapWithStarsOnColor=Bitmap.createBitmap(bitmapPublish.getWidth(), bitmapPublish.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvasWithStarsOnColor=new Canvas(bitmapWithStarsOnColor);

        bitmapFramePath=Bitmap.createBitmap(bitmapPublish.getWidth(), bitmapPublish.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvasFramePath=new Canvas(bitmapFramePath);

        textureHandle=_textureHandle;
        setFieldInTexture();
    }
    public Bitmap getBitmapMaskNailHolder(){return bitmapMaskNailHolder;}
    public Bitmap getBitmapPublish(){return bitmapPublish;}
    public Bitmap getBitmapPrePublishHolder(){return bitmapPrePublishHolder;}
    public Bitmap getBitmapFramePath(){return bitmapFramePath;}
    public int getTextureHandle(){return textureHandle;}

    /**
     * Preview only: the committed layer is copied and the whole path is drawn on top, so each drag
     * frame redraws the stroke from its start without stacking onto earlier frames.
     */
    public void draggPaint(Path path,Paint paint){
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawPath(path, paint);
        // DST_IN keeps each drawn pixel scaled by the mask's alpha; where the mask is transparent
        // the pixel vanishes, and a mask alpha of 128 halves it.
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
        setFieldInTexture();
    }
    /**
     * Commits the stroke into bitmapPrePublishHolder, which is never cleared and so builds up all
     * finished strokes, then recomposes the frame from it.
     */
    public void upPaint(Path path,Paint paint){
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPrePublishHolder.drawPath (path, paint);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
        setFieldInTexture();
    }
    public void draggPaintWithStars(Path path,Paint paint){
        canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasFramePath.drawPath(path, paint);
        // SRC_IN keeps the pattern only where the stroke has coverage, so the stroke's shape is
        // filled with the star pattern's pixels.
        canvasFramePath.drawBitmap(bitmapWithStarsOnColor, 0, 0, paint_SRC_IN);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
        setFieldInTexture();
    }
    public void upPaintWithStars(Path path,Paint paint){
        canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasFramePath.drawPath(path, paint);
        canvasFramePath.drawBitmap(bitmapWithStarsOnColor, 0, 0, paint_SRC_IN);
        // Commits the pattern-filled stroke to the persistent layer, unlike the drag version,
        // which only shows it on bitmapPublish.
        canvasPrePublishHolder.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
        setFieldInTexture();
    }
    /**
     * With the DST_OUT paint from TextureCanvasY.setEraser, the path removes pixels from the copy
     * on bitmapPublish only, so the erase is previewed without changing the committed layer.
     */
    public void draggEraser(Path path,Paint paint){
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawPath(path, paint);
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
        setFieldInTexture();
    }
    public void upEraser(Path path,Paint paint){
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Here the DST_OUT path erases from bitmapPrePublishHolder itself, so the erase is
        // permanent.
        canvasPrePublishHolder.drawPath (path, paint);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
        setFieldInTexture();
    }

    public void draggPaintWithAbstraction(Path path,Paint paint){
        canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasFramePath.drawPath(path, paint);
        // The pattern is centered: with a 512-pixel-wide field and a 256-pixel-wide pattern the
        // left offset is (512-256)/2 = 128; a larger pattern gets a negative offset and is cropped
        // evenly on both sides.
        canvasFramePath.drawBitmap(bitmapWithAbstraction, (bitmapFramePath.getWidth()-bitmapWithAbstraction.getWidth())/2, (bitmapFramePath.getHeight()-bitmapWithAbstraction.getHeight())/2, paint_SRC_IN);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
        setFieldInTexture();
    }
    public void upPaintWithAbstraction(Path path,Paint paint){
        canvasFramePath.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        canvasFramePath.drawPath(path, paint);
        canvasFramePath.drawBitmap(bitmapWithAbstraction, (bitmapFramePath.getWidth()-bitmapWithAbstraction.getWidth())/2, (bitmapFramePath.getHeight()-bitmapWithAbstraction.getHeight())/2, paint_SRC_IN);
        canvasPublish.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // The clear of bitmapPublish above does not touch this layer, so the commit order here
        // matches upPaintWithStars in effect.
        canvasPrePublishHolder.drawBitmap(bitmapFramePath, 0, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapPrePublishHolder, 0, 0, paintBitmap);
        canvasPublish.drawBitmap(bitmapMaskNailHolder, 0, 0, paint_DST_IN);
        setFieldInTexture();
    }


    /**
     * Needs a current GL context on the calling thread; the whole bitmapPublish is written to mip
     * level 0 at offset (0, 0).
     */
    public void setFieldInTexture(){
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapPublish);
        // Binding 0 afterwards keeps later GL texture calls from changing this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
    /**
     * Requires setStars first. drawColor uses source-over, so an opaque color covers the previous
     * contents while a translucent one lets them show through; the stars are then centered the
     * same way as abstraction patterns.
     */
    public void setStarsOnColor(int _color) {
        canvasWithStarsOnColor.drawColor(_color);
        canvasWithStarsOnColor.drawBitmap(bitmapWithStars, (bitmapWithStarsOnColor.getWidth()-bitmapWithStars.getWidth())/2, (bitmapWithStarsOnColor.getHeight()-bitmapWithStars.getHeight())/2, paintBitmap);
    }
    /**
     * Only decodes the pattern; bitmapWithStarsOnColor is unchanged until setStarsOnColor is
     * called.
     */
    public void setStars(byte[] bitmapArray){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        bitmapWithStars=BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length, options);
    }
    /**
     * The pattern is flipped top to bottom with the same matrix the constructor uses for the mask.
     */
    public void setAbstraction(byte[] bitmapArray){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap=BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length, options);
        Matrix matrix = new Matrix();
        matrix.setScale(1, -1);
        bitmapWithAbstraction = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

}
