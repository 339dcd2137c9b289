/*
 * Keeps one process-wide camera holder. init creates it once, and get returns null until init has
 * run. openDriver opens the default camera and binds its preview to a surface, and closeDriver
 * releases the camera.
 */
package com.lorlenor.xzb.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 摄像头驱动: 打开默认摄像头并把预览放到SurfaceHolder上, 关闭时释放
 */
public final class CameraManager {

	private static CameraManager cameraManager;
	private Camera camera;

	private CameraManager() {
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// Repeated opens do nothing while a camera is held, so call closeDriver before binding to
		// a new surface.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
