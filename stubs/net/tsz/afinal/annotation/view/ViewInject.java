// Stand-in for the afinal library's @ViewInject annotation (afinal is not served by any registry).
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入：id 为控件 id，click 为点击时调用的方法名（参数为 View）。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int id();

    String click() default "";
}
