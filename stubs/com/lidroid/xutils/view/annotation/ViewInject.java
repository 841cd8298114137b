/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves:
 * the field annotation that ViewUtils.inject reads. value() is the view's id.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
