/*
 * Marks methods that may only run once every listed permission is granted.
 */
package com.lorlero.pm.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记要先申请权限的方法：权限都已授予（或用户授予后）才执行
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Permissions {
    /**
     * Permission names to check; MANAGE_EXTERNAL_STORAGE gets special handling in
     * PermissionsAspect.
     */
    String[] value();
}
