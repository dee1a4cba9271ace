/*
 * Turns touch input and tool settings into calls on the field objects, keeping the shared Paint,
 * the current stroke Path and the active tool. A host calls addBitmap to create the FieldPaintY,
 * then initPaint to build the paint, and picks a tool with setColor, setEraser or setObstraction.
 * touchDown, touchDragg and touchUp build one Path in field coordinates, and drawDragg and drawUp
 * ask fieldPaint for a preview or a commit. setOrnament, setOrnamentNext and setNakleici pass the
 * field's bitmaps and texture along the chain FieldPaintY, FieldOrnament, FieldOrnamentNext,
 * FieldNakleici, nulling the previous holder, so each must follow the one before it.
 */
package com.plugin.draw.mylibrary;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

public class TextureCanvasY {

    /**
     * The hand-over methods null the previous holder, so after setOrnament every call that goes
     * through fieldPaint is skipped or fails.
     */
    private FieldOrnamentNext fieldOrnamentNext;
    private FieldOrnament fieldOrnament;
    private FieldPaintY fieldPaint;
    private FieldNakleici fieldNakleici;
    private int mode;

    private int color;
    private Paint paint;
    /**
     * x and y are the field's offset in field pixels; indexScreen is the factor that divides
     * screen coordinates down to field pixels.
     */
    private float x,y;
    private float indexScreen;

    /**
     * Selects the branch in drawDragg and drawUp; ORNAMENT and NAKLEICI have no branch, so touches
     * in those states only extend the path.
     */
    public CanvasState state=CanvasState.PAINT;

    public enum CanvasState {
    PAINT,PAINT_WITH_STARS,ERASER, ABSTRACTION,ORNAMENT,NAKLEICI
}
    /**
     * Holds one stroke in field coordinates; it grows across drags and is reset only in touchUp.
     */
    private Path path=new Path();
    /**
     * Must run before any method that uses paint. It calls setColor without stars, so it does not
     * need fieldPaint.
     */
    public void initPaint(float _r,float _g,float _b,float _a, int size,int _mode,float _indexScreen){
        paint=new Paint();
        paint.setAntiAlias(true);
        // Rounds the joints between the straight lineTo segments with a radius of 100, which
        // smooths the stroke.
        paint.setPathEffect(new CornerPathEffect(100));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(size);
        setColor(_r, _g, _b, _a, false);
        mode=_mode;
        indexScreen=_indexScreen;
    }
    public void setStars(byte[] bitmapArray){
        fieldPaint.setStars(bitmapArray);
    }
    /**
     * Replaces any earlier FieldPaintY; the offset is stored so later touches can be mapped into
     * the new field.
     */
    public void addBitmap(int _x,int _y,byte[] bitmapArray,int _textureHandle) {
        x=_x;
        y=_y;
        fieldPaint=new FieldPaintY(bitmapArray,_textureHandle);
    }
    /**
     * Needs initPaint and addBitmap first; the source-over mode undoes an earlier eraser setting.
     */
    public void setObstraction(byte[] bitmapArray,float _width){
        state=CanvasState.ABSTRACTION;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        fieldPaint.setAbstraction(bitmapArray);
        setStrokeWidth(_width);
    }
    /**
     * Blurs the stroke edge by the given radius while active; null removes the blur.
     */
    public void setSpray(float _diametr,boolean _activ){
        if(_activ){
            paint.setMaskFilter(new BlurMaskFilter(_diametr,BlurMaskFilter.Blur.NORMAL));
        }
        else{
            paint.setMaskFilter(null);
        }
    }
    public void setStrokeWidth(float _width){paint.setStrokeWidth(_width);}
    /**
     * On the first call only, the field's bitmaps and texture pass to a new FieldOrnament and
     * fieldPaint is dropped; later calls only load a new ornament with the current paint color.
     */
    public void setOrnament(byte[] bitmapArray){
        if(fieldOrnament==null) {
            state=CanvasState.ORNAMENT;
            fieldOrnament=new FieldOrnament(fieldPaint.getTextureHandle());
            fieldOrnament.setBitmaps(fieldPaint.getBitmapMaskNailHolder(),
                    fieldPaint.getBitmapPublish(), fieldPaint.getBitmapPrePublishHolder());
            fieldPaint=null;
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        fieldOrnament.setOrnament(bitmapArray,paint.getColor());
    }
    public void setOrnamentColor(float r, float g, float b, float a){
        if(fieldOrnament!=null){
            // Components from 0 to 1 are scaled by 255 and truncated, so 0.5 becomes 127; the
            // color is stored only when an ornament holder exists.
            color= Color.argb((int)(a*255), (int)(r*255), (int)(g*255), (int)(b*255));
            fieldOrnament.setOrnamentColor(color);
        }
        else if(fieldOrnamentNext!=null){
            color= Color.argb((int)(a*255), (int)(r*255), (int)(g*255), (int)(b*255));
            fieldOrnamentNext.setOrnamentColor(color);
        }
    }
    public void setOrnamentColor(){
        if(fieldOrnament!=null){
            fieldOrnament.setOrnamentColor();
        }
        else if(fieldOrnamentNext!=null){
            fieldOrnamentNext.setOrnamentColor();
        }
    }
    /**
     * The first call reads from fieldOrnament, so setOrnament must have run before it.
     */
    public void setOrnamentNext(byte[] bitmapArray){
        if(fieldOrnamentNext==null) {
            state=CanvasState.ORNAMENT;
            fieldOrnamentNext=new FieldOrnamentNext(fieldOrnament.getTextureHandle());
            fieldOrnamentNext.setBitmaps(fieldOrnament.getBitmapMaskNailHolder(),
                    fieldOrnament.getBitmapPublish(), fieldOrnament.getBitmapPrePublishHolder(), fieldOrnament.getBitmapOrnament());
            fieldOrnament=null;
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        fieldOrnamentNext.setOrnament(bitmapArray,paint.getColor());
    }
    /**
     * For example (1, 0.5, 0, 1) becomes argb(255, 255, 127, 0). The stars branch needs fieldPaint
     * and a prior setStars; resetting to source-over undoes the eraser.
     */
    public void setColor(float r, float g,float b, float a, boolean _withStars){
        color= Color.argb((int)(a*255), (int)(r*255), (int)(g*255), (int)(b*255));
        if(_withStars){
            state=CanvasState.PAINT_WITH_STARS;
            fieldPaint.setStarsOnColor(color);
        }
        else {state=CanvasState.PAINT;}
        paint.setColor(color);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }
    /**
     * DST_OUT lowers the destination alpha by the stroke's alpha and ignores the paint color,
     * which turns strokes into erasing.
     */
    public void setEraser(){
        state=CanvasState.ERASER;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }
    /**
     * The first call needs fieldOrnamentNext. The position is made field-relative by subtracting
     * the offset truncated to int but is not divided by indexScreen: with _x 300 and x 50.7 the
     * sticker goes to 250.
     */
    public void setNakleici(byte[] bitmapArray,int _x,int _y) {
        Log.e("!!!", "setNakleici");
        if(fieldNakleici==null) {
            Log.e("!!!","0");
            state=CanvasState.NAKLEICI;
            fieldNakleici=new FieldNakleici(fieldOrnamentNext.getTextureHandle());
            fieldNakleici.setBitmaps(fieldOrnamentNext.getBitmapMaskNailHolder(),
                    fieldOrnamentNext.getBitmapPublish(), fieldOrnamentNext.getBitmapPrePublishHolder(), fieldOrnamentNext.getBitmapOrnament());
            fieldOrnamentNext=null;
        }
        Log.e("!!!","1");
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        fieldNakleici.setNakleici(bitmapArray,_x-(int)x,_y-(int)y);
    }
    /**
     * Does nothing until setNakleici has created fieldNakleici.
     */
    public void setNakleiciClear(byte[] bitmapArray){
        if(fieldNakleici!=null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            fieldNakleici.setNakleiciClear(bitmapArray);
        }
    }

    /**
     * Screen point to field point: with indexScreen 2, offset (50, 100) and a touch at (300, 400),
     * the path starts at (150-50, 200-100) = (100, 100).
     */
    public void touchDown(float _x,float _y){
        _x/=indexScreen;
        _y/=indexScreen;
        path.moveTo(_x-x,_y-y);
    }
    /**
     * Each drag extends the path and redraws the whole stroke as a preview.
     */
    public void touchDragg(float _x,float _y){
        _x/=indexScreen;
        _y/=indexScreen;
        path.lineTo(_x-x,_y-y);
        drawDragg();
    }
    public void touchUp(float _x,float _y){
        _x/=indexScreen;
        _y/=indexScreen;
        // The last point is added before drawUp so the committed stroke includes it; the reset
        // afterwards makes the next touchDown start a new stroke.
        path.lineTo(_x-x,_y-y);
        drawUp();
        path.reset();
    }
    /**
     * Preview pass: the field methods draw the path on bitmapPublish only, so it can be redrawn on
     * every move.
     */
    private void drawDragg(){
        switch (state){
            case PAINT:
                if (fieldPaint != null) {
                    fieldPaint.draggPaint(path,paint);
                }
                break;
            case PAINT_WITH_STARS:
                if (fieldPaint != null) {
                    fieldPaint.draggPaintWithStars(path,paint);
                }
                break;
            case ABSTRACTION:
                if (fieldPaint != null) {
                    fieldPaint.draggPaintWithAbstraction(path,paint);
                }
                break;
            case ERASER:
                if (fieldPaint != null) {
                    fieldPaint.draggEraser(path,paint);
                }
                break;
        }
    }
    /**
     * Commit pass: the field methods write the finished path into the persistent layer.
     */
    private void drawUp(){
        switch (state){
            case PAINT:
                if (fieldPaint != null) {
                    fieldPaint.upPaint(path,paint);
                }
                break;
            case PAINT_WITH_STARS:
                if (fieldPaint != null) {
                    fieldPaint.upPaintWithStars(path,paint);
                }
                break;
            case ABSTRACTION:
                if (fieldPaint != null) {
                    fieldPaint.upPaintWithAbstraction(path,paint);
                }
                break;
            case ERASER:
                if (fieldPaint != null) {
                    fieldPaint.upEraser(path,paint);
                }
                break;
        }
    }
}
