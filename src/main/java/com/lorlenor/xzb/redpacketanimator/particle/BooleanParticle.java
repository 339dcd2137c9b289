/*
 * A square particle whose position and look depend only on the animation progress. The constructor
 * fixes a random sideways spread and upward speed from where it sits in the view bounds. caculate
 * places it on a parabola, and draw shrinks and fades it as progress runs from 0 to 1.
 */
package com.lorlenor.xzb.redpacketanimator.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * 方块粒子:从控件中心向外飞散,先向上再下落,边飞边缩小变淡
 */
public class BooleanParticle extends Particle {

    private static final Random random = new Random();
    //粒子的边长
    private static final float SIZE = 20;

    //起点
    private float startX;
    private float startY;
    //飞散的水平距离和向上的初速度(以控件尺寸计)
    private float moveX;
    private float moveY;
    private Rect bound;
    private float factor;

    public BooleanParticle(int color, float cx, float cy, Rect bound) {
        super(color, cx, cy);
        this.bound = bound;
        startX = cx;
        startY = cy;
        // The spread grows with the distance from the centre. A particle 40 px right of centre
        // ends 40 to 80 px further right, while one exactly at the centre never moves sideways.
        moveX = (cx - bound.centerX()) * (1 + random.nextFloat());
        moveY = -bound.height() * random.nextFloat();
    }

    @Override
    protected void caculate(float factor) {
        this.factor = factor;
        // With r the random draw from the constructor and h the bound height, the vertical offset
        // at progress 1 is h(2 - r), so every particle ends below its start; x moves linearly.
        cx = startX + moveX * factor;
        //向上的初速度加上重力:factor 过半后开始下落
        cy = startY + moveY * factor + bound.height() * 2 * factor * factor;
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // At factor 0 the square is 20 px wide with the pixel's own alpha; at 0.5 it is 10 px and
        // half as opaque; at 1 it is gone.
        float half = SIZE * (1 - factor) / 2;
        paint.setColor(color);
        paint.setAlpha((int) (Color.alpha(color) * (1 - factor)));
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
    }
}
