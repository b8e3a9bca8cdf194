package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 指定转换器类的注解。
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ConverterClass {
    /**
     * 转换器类。
     */
    Class value();

    /**
     * 是否 null 安全。
     * @return 是否 null 安全。
     */
    boolean nullSafe() default true;

}
