/*
 * Class-level marker that is visible at runtime and inherited by subclasses of an annotated class;
 * eventType defaults to 255.
 */
package com.huawei.clouds.koocdp.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface KoocdpIgnore {
    /**
     * 指定事件类型
     *
     * @return int
     */
    int eventType() default 255;
}
