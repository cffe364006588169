package com.zennetro.chembeango.presenter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
类注解,在运行时可通过反射读取,
用于指定一个接口的实现类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Implement {
    /* 实现类 */
    Class value();
}
