package com.zennetro.chembeango.presenter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.LinkedList;

/*
模型列表属性注解类
可以通过注解配置选择使用相应的list类
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ListType {
    /* 列表的类型  默认 LinkedList*/
    Class list() default LinkedList.class;

    /* 列表的泛型*/
    Class value();
}
