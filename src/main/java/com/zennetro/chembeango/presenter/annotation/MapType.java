/*
 * Runtime field annotation that names a map field's key type, value type and map class, so they
 * can be read by reflection.
 */
package com.zennetro.chembeango.presenter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MapType {
    /*key的类型,默认为String*/
    Class key() default String.class;

    /**
     * Required value type, which has no default.
     */
    Class value();

    Class map() default HashMap.class;
}
