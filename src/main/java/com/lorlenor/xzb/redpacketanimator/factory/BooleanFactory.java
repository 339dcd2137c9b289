/*
 * Cuts the bounds into a grid of PART_WH-pixel cells and makes one BooleanParticle per cell,
 * colored by the bitmap pixel at the top-left of the matching bitmap block, so the bitmap and the
 * bounds may differ in size.
 */
package com.lorlenor.xzb.redpacketanimator.factory;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lorlenor.xzb.redpacketanimator.particle.BooleanParticle;
import com.lorlenor.xzb.redpacketanimator.particle.Particle;

/**
 * BooleanParticle的生成工厂
 */
public class BooleanFactory extends ParticleFactory {

    //粒子的宽高
    public static final int PART_WH = 20;

    @Override
    public Particle[][] generateParticles(Bitmap bitmap, Rect bound) {

        //控件的宽高
        int w = bound.width();
        int h = bound.height();

        //拆分的粒子数
        int partW = w / PART_WH;        //x方向粒子数
        // Bounds under PART_WH in either direction give 0 here, and the block division below then
        // throws ArithmeticException.
        int partH = h / PART_WH;        //y方向粒子数

        //原图拆分成相应大小的块
        int bitmapPartW = bitmap.getWidth() / partW;
        int bitmapPartH = bitmap.getHeight() / partH;

        Particle[][] particles = new Particle[partH][partW];
        for (int i = 0; i < partH; i++) {
            for (int j = 0; j < partW; j++) {

                //获取当前像素的颜色
                int color = bitmap.getPixel(j * bitmapPartW, i * bitmapPartH);
                float cx = bound.left + j * PART_WH;
                float cy = bound.top + i * PART_WH;
                particles[i][j] = new BooleanParticle(color, cx, cy, bound);
            }
        }
        return particles;
    }
}
