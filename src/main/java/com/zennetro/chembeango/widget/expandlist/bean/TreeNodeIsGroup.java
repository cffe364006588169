package com.zennetro.chembeango.widget.expandlist.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field of a tree bean that holds 1 when the node stands for a group, else a user; TreeListViewAdapter reads it into Node.isGroup.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodeIsGroup {
}
