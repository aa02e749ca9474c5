// Stand-in for xUtils3's view injector: sets the @ContentView layout and fills the @ViewInject fields.
package org.xutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewInjector {

    public void inject(Activity activity) {
        ContentView cv = contentView(activity.getClass());
        if (cv != null) {
            activity.setContentView(cv.value());
        }
        injectFields(activity, activity.getWindow().getDecorView());
    }

    public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
        ContentView cv = contentView(fragment.getClass());
        if (cv == null) {
            return null;
        }
        View view = inflater.inflate(cv.value(), container, false);
        injectFields(fragment, view);
        return view;
    }

    private static ContentView contentView(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            ContentView cv = c.getAnnotation(ContentView.class);
            if (cv != null) {
                return cv;
            }
        }
        return null;
    }

    private static void injectFields(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(target, root.findViewById(vi.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
