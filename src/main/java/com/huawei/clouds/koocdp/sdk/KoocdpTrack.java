/*
 * Class-level annotation that is visible at runtime and inherited by subclasses, carrying an
 * optional url that is empty by default.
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
public @interface KoocdpTrack {
    /**
     * 指定的 url，默认为空
     */
    String url() default "";
}
