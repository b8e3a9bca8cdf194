/*
 * Abstract node in a tree of shapes drawn on an Android Canvas. It holds layout metrics (half
 * height, vertical offset, left padding, right extent), colors, and parent, root and ordered child
 * links. Subclasses supply draw and getType. drawWithColors records the color of the shared
 * PaintPool paint in savedColor, and setupPaint later puts that color back, so it depends on
 * drawWithColors having run first. Bounds are painted only while the static debug flag is set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.LinkedList;

public abstract class BaseDrawable {
    /**
     * Shared by every instance; while it is false, drawOutline and drawBounds draw nothing.
     */
    public static boolean debug = false;
    /**
     * Both constructors assign fillColor and strokeColor, so those two initial values are always
     * replaced.
     */
    public Integer fillColor = Color.BLACK;
    public float halfHeight = 0.0f;
    public Integer highlightColor = Color.RED;
    public int depth = -1;
    public BaseDrawable parent;
    public float offsetY = 0.0f;
    public float paddingLeft = 0.0f;
    public float right = 0.0f;
    public BaseDrawable root;
    public Integer savedColor;
    public Integer strokeColor = Color.WHITE;
    public LinkedList<BaseDrawable> children = new LinkedList();

    public abstract void draw(Canvas canvas, float f, float f2);

    public abstract int getType();

    public BaseDrawable() {
        this(null, null);
    }

    public BaseDrawable(Integer fillColor, Integer strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    /**
     * Inserts the child at the given index of children, then makes this node its parent and copies
     * this node's current root into it; the child's own children keep whatever root they already
     * had.
     */
    public void insertChild(int index, BaseDrawable drawable) {
        this.children.add(index, drawable);
        drawable.parent = this;
        drawable.root = this.root;
    }

    public void addChild(BaseDrawable drawable) {
        this.children.add(drawable);
        drawable.parent = this;
        drawable.root = this.root;
    }

    public float getHalfHeight() {
        return this.halfHeight;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public float getPaddingLeft() {
        return this.paddingLeft;
    }

    /**
     * Needs savedColor, which only drawWithColors assigns, so drawWithColors must run on this node
     * before this is called.
     */
    public void setupPaint(Canvas pCanvas) {
        PaintPool.getPaint().setColor(this.savedColor.intValue());
    }

    public void drawOutline(Canvas pCanvas, float x, float y) {
        if (debug) {
            drawBounds(pCanvas, x, y, true);
        }
    }

    public void drawBounds(Canvas pCanvas, float x, float y, boolean displayOffset) {
        if (debug) {
            Paint drawPaint = PaintPool.getPaint();
            int oriPaintColor = drawPaint.getColor();
            drawPaint.setColor(this.highlightColor.intValue());
            drawPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            if (this.highlightColor != null) {
                pCanvas.drawRect(x, y - this.halfHeight, this.right, this.offsetY + this.halfHeight, drawPaint);
            }
            // A negative right is made positive and x is moved left by its size, e.g. x=10,
            // right=-4 gives x=6, right=4. This writes the field, so the node stays unflipped
            // after the debug draw.
            if (this.right < 0.0f) {
                x += this.right;
                this.right = -this.right;
            }
            pCanvas.drawRect(x, y - this.halfHeight, this.right, this.offsetY + this.halfHeight, drawPaint);
            // A positive offsetY is marked from y, a negative one from y+offsetY, and zero marks
            // nothing.
            if (displayOffset) {
                drawPaint.setColor(Color.RED);
                if (this.offsetY > 0.0f) {
                    pCanvas.drawRect(x, y, this.right, this.offsetY, drawPaint);
                } else if (this.offsetY < 0.0f) {
                    pCanvas.drawRect(x, this.offsetY + y, this.right, -this.offsetY, drawPaint);
                }
            }
            drawPaint.setColor(oriPaintColor);
        }
    }

    public void drawWithColors(Canvas pCanvas, float x, float y) {
        // The pool paint's current color is kept so that a null fillColor leaves the paint color
        // as it was and setupPaint can restore it later. After this block the paint holds
        // fillColor, or the saved color when fillColor is null.
        this.savedColor = PaintPool.getPaint().getColor();
        if (this.strokeColor != null) {
            PaintPool.getPaint().setColor(this.strokeColor.intValue());
        }
        if (this.fillColor == null) {
            PaintPool.getPaint().setColor(this.savedColor.intValue());
        } else {
            PaintPool.getPaint().setColor(this.fillColor.intValue());
        }
        drawOutline(pCanvas, x, y);
    }

    public float getRight() {
        return this.right;
    }

    /**
     * Negates right, mirroring the node's horizontal extent; drawBounds reads a negative right as
     * reaching left of x.
     */
    public void flip() {
        this.right = -this.right;
    }

    public void setOffsetY(float pOffsetY) {
        this.offsetY = pOffsetY;
    }

    public void setHalfHeight(float pHalfHeight) {
        this.halfHeight = pHalfHeight;
    }

    public void setPaddingLeft(float pPaddingLeft) {
        this.paddingLeft = pPaddingLeft;
    }

    public void setRight(float pRight) {
        this.right = pRight;
    }
}
