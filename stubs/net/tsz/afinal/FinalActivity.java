// Stand-in for the afinal library's FinalActivity (afinal is not served by any registry).
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * setContentView 之后按 @ViewInject 注入控件并绑定点击方法。
 */
public class FinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        inject(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        inject(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        inject(this, getWindow().getDecorView());
    }

    /** Fragment 等用：从 root 中查找控件注入到 target */
    public static void initInjectedView(Object target, View root) {
        inject(target, root);
    }

    // Walks the target's own classes, stopping at FinalActivity or at the framework classes
    // (a fragment's android.* superclass).
    private static void inject(final Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && c != FinalActivity.class
                && !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject vi = field.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                View view = root.findViewById(vi.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (view != null && vi.click().length() > 0) {
                    final Method method = findClickMethod(target.getClass(), vi.click());
                    // 找不到对应方法时不绑定
                    if (method != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    method.invoke(target, v);
                                } catch (java.lang.reflect.InvocationTargetException e) {
                                    Throwable cause = e.getCause();
                                    if (cause instanceof RuntimeException) {
                                        throw (RuntimeException) cause;
                                    }
                                    throw new RuntimeException(cause);
                                } catch (IllegalAccessException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private static Method findClickMethod(Class<?> clazz, String name) {
        try {
            return clazz.getMethod(name, View.class);
        } catch (NoSuchMethodException e) {
            // 再查非 public 的声明方法
        }
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, View.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // 继续查父类
            }
        }
        return null;
    }
}
