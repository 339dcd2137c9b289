// Stand-in for xUtils 2 (com.lidroid.xutils): BitmapUtils, loads images from http URLs or file paths on
// worker threads and shows them in views, with a small in-memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "BitmapUtils");
		t.setDaemon(true);
		return t;
	});
	/** uri -> bitmap, the 30 last used; touched on the main thread only */
	private static final Map<String, Bitmap> CACHE = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > 30;
		}
	};
	/** view -> the uri it waits for, so a reused view shows only its last image */
	private static final Map<View, String> WAITING = new WeakHashMap<View, String>();

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	/** ImageViews get the image itself, other views get it as background. */
	public <T extends View> void display(final T view, final String uri) {
		if (view == null) { // a holder view the row never looked up
			return;
		}
		Bitmap bitmap = uri == null ? null : CACHE.get(uri);
		if (bitmap != null || uri == null || uri.isEmpty()) {
			WAITING.remove(view);
			show(view, bitmap, loadFailedImage);
			return;
		}
		WAITING.put(view, uri);
		show(view, null, loadingImage);
		final int failed = loadFailedImage;
		POOL.execute(() -> {
			Bitmap loaded = load(uri);
			mainHandler.post(() -> {
				if (loaded != null) {
					CACHE.put(uri, loaded);
				}
				if (uri.equals(WAITING.get(view))) {
					WAITING.remove(view);
					show(view, loaded, failed);
				}
			});
		});
	}

	private static Bitmap load(String uri) {
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			// Images are decoded at full size; xUtils scales them down to the view or screen size.
			return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Shows the bitmap, or the resource when bitmap is null (nothing for resource 0). */
	private void show(View view, Bitmap bitmap, int resId) {
		if (view instanceof ImageView) {
			if (bitmap != null) {
				((ImageView) view).setImageBitmap(bitmap);
			} else if (resId != 0) {
				((ImageView) view).setImageResource(resId);
			}
		} else if (bitmap != null) {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		} else if (resId != 0) {
			view.setBackgroundResource(resId);
		}
	}
}
