// Stands in for Spork's binder: fills @BindLayout, @BindView, @BindClick and @BindComponent by reflection.
package io.github.norvitra;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;
import io.github.norvitra.annotations.ComponentScope;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class Spork {
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();

    private Spork() {
    }

    public static void bind(Object target) {
        BindLayout layout = target.getClass().getAnnotation(BindLayout.class);
        // In this stub, @BindLayout takes effect only on an Activity, and a fragment target
        // ignores it.
        if (layout != null && target instanceof Activity) {
            ((Activity) target).setContentView(layout.value());
        }
        try {
            // In this stub, the walk up the class chain stops at the first android.* class or
            // Object, so fields and methods declared there are never bound.
            for (Class<?> c = target.getClass(); c != Object.class && !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    BindView view = field.getAnnotation(BindView.class);
                    BindComponent component = field.getAnnotation(BindComponent.class);
                    if (view != null || component != null) {
                        field.setAccessible(true);
                        field.set(target, view != null ? find(target, view.value())
                                : component(component.value() == void.class ? field.getType() : component.value()));
                    }
                }
                for (final Method method : c.getDeclaredMethods()) {
                    BindClick click = method.getAnnotation(BindClick.class);
                    if (click != null) {
                        method.setAccessible(true);
                        for (int id : click.value()) {
                            find(target, id).setOnClickListener(v -> call(method, target));
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static View find(Object target, int id) {
        return target instanceof Activity ? ((Activity) target).findViewById(id)
                : ((Fragment) target).getView().findViewById(id);
    }

    private static Object component(Class<?> type) throws ReflectiveOperationException {
        if (!type.isAnnotationPresent(ComponentScope.class)) {
            return create(type);
        }
        synchronized (SINGLETONS) {
            Object instance = SINGLETONS.get(type);
            if (instance == null) {
                instance = create(type);
                SINGLETONS.put(type, instance);
            }
            return instance;
        }
    }

    private static Object create(Class<?> type) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void call(Method method, Object target) {
        try {
            method.invoke(target);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
