/*
 * Abstract factory that turns a bitmap and its on-screen bounds into a two-dimensional array of
 * particles.
 */
package com.lorlenor.xzb.redpacketanimator.factory;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lorlenor.xzb.redpacketanimator.particle.Particle;

/**
 * 生成粒子的工厂
 */
public abstract class ParticleFactory {
    public abstract Particle[][] generateParticles(Bitmap bitmap, Rect bound);
}
