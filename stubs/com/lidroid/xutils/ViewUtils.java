/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves:
 * sets every field annotated with @ViewInject to the view with that id, looked up in the
 * activity, or in the given view for fragments and holders.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	private interface Finder {
		View find(int id);
	}

	public static void inject(final Activity activity) {
		inject(activity, new Finder() {
			@Override
			public View find(int id) {
				return activity.findViewById(id);
			}
		});
	}

	public static void inject(Object handler, final View view) {
		inject(handler, new Finder() {
			@Override
			public View find(int id) {
				return view.findViewById(id);
			}
		});
	}

	private static void inject(Object handler, Finder finder) {
		// 从处理者的类一直找到其父类, 系统的类除外
		for (Class<?> c = handler.getClass(); c != null && !isSystem(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View v = finder.find(inject.value());
				if (v == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, v);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot inject " + field, e);
				}
			}
		}
	}

	private static boolean isSystem(Class<?> c) {
		String name = c.getName();
		return name.startsWith("java.") || name.startsWith("android.");
	}
}
