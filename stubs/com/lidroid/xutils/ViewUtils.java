package com.lidroid.xutils;

import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Small working replacement for xUtils 2's ViewUtils (no registry serves xUtils):
 * inject(handler, view) sets the handler's @ViewInject fields to the views of that id under view
 * and binds its @OnClick and @OnRadioGroupCheckedChange methods as the listeners of those views.
 * As in xUtils, the fields and methods declared by the handler's own class are bound, and an id
 * with no view under view is skipped.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Object handler, View view) {
        Class<?> type = handler.getClass();
        for (Field field : type.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View found = view.findViewById(inject.value());
            if (found != null) {
                try {
                    field.setAccessible(true);
                    field.set(handler, found);
                } catch (IllegalAccessException e) {
                    // An inaccessible field throws here, while xUtils' ViewUtils logs the error
                    // and goes on to the next field.
                    throw new IllegalStateException(e);
                }
            }
        }
        for (final Method method : type.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick != null) {
                View found = view.findViewById(onClick.value());
                if (found != null) {
                    method.setAccessible(true);
                    found.setOnClickListener(new ClickHandler(handler, method));
                }
            }
            OnRadioGroupCheckedChange onChecked = method.getAnnotation(OnRadioGroupCheckedChange.class);
            if (onChecked != null) {
                View found = view.findViewById(onChecked.value());
                if (found instanceof RadioGroup) {
                    method.setAccessible(true);
                    ((RadioGroup) found).setOnCheckedChangeListener(new ClickHandler(handler, method));
                }
            }
        }
    }

    private static void invoke(Object handler, Method method, Object... args) {
        try {
            method.invoke(handler, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }

    private static final class ClickHandler implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
        private final Object handler;
        private final Method method;

        ClickHandler(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            invoke(handler, method, v);
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            invoke(handler, method, group, checkedId);
        }
    }
}
