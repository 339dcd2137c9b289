/*
 * Base class that holds a particle's color and center; advance runs one animation frame by
 * updating the position through caculate and then drawing.
 */
package com.lorlenor.xzb.redpacketanimator.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 粒子,各种复杂效果的基础
 */
public abstract class Particle {

    /**
     * 粒子中心点的x,y坐标
     */
    float cx;
    float cy;

    /**
     * 粒子的颜色
     */
    int color;

    public Particle(int color, float cx, float cy) {
        this.color = color;
        this.cx = cx;
        this.cy = cy;
    }

    /**
     * 动画框架调用的方法.在一次刷新中,计算,然后画出来..
     *
     * @param canvas
     * @param paint
     * @param factor
     */
    public void advance(Canvas canvas, Paint paint, float factor) {
        // The position is updated before drawing, so each frame paints at its new coordinates.
        caculate(factor);
        draw(canvas, paint);
    }

    //计算这一帧最新的坐标
    protected abstract void caculate(float factor);

    protected abstract void draw(Canvas canvas, Paint paint);
}
