// Stand-in for xUtils 2 (com.lidroid.xutils): ViewUtils, sets the @ContentView layout, fills @ViewInject
// fields and binds @OnClick / @OnItemClick methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Looks the ids up in view; the handler's class and its own superclasses are read. */
	public static void inject(Object handler, View view) {
		// This stub reads only @ViewInject, @OnClick and @OnItemClick, whereas xUtils also handles
		// @ResInject, @PreferenceInject and other event annotations such as @OnLongClick.
		for (Class<?> c = handler.getClass(); c != Object.class && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			try {
				for (Field field : c.getDeclaredFields()) {
					ViewInject inject = field.getAnnotation(ViewInject.class);
					View found = inject == null ? null : view.findViewById(inject.value());
					if (found != null) {
						field.setAccessible(true);
						field.set(handler, found);
					}
				}
			} catch (IllegalAccessException e) {
				// A failed field set throws here, whereas xUtils logs injection errors and carries
				// on.
				throw new RuntimeException(e);
			}
			for (Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				if (onClick != null || onItemClick != null) {
					method.setAccessible(true);
				}
				for (int id : onClick == null ? new int[0] : onClick.value()) {
					View v = view.findViewById(id);
					if (v != null) {
						v.setOnClickListener(clicked -> call(method, handler, clicked));
					}
				}
				for (int id : onItemClick == null ? new int[0] : onItemClick.value()) {
					AdapterView<?> v = (AdapterView<?>) view.findViewById(id);
					if (v != null) {
						v.setOnItemClickListener((parent, item, position, rowId) -> call(method, handler, parent, item,
								position, rowId));
					}
				}
			}
		}
	}

	private static void call(Method method, Object handler, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
					: new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
