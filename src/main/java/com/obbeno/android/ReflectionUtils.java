/*
 * Provides private reflection helpers for fields. findFieldInHierarchy walks from a class up
 * through its superclasses, stopping before Object, and returns the first declared field with the
 * given name, so a subclass field shadows a parent one. setFieldValue uses that lookup and opens
 * access for non-public fields or classes.
 */
package com.obbeno.android;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * <p>
 * Convenience class to assist with reflection.
 * <p>
 */
public final class ReflectionUtils {

  private ReflectionUtils() {
    // no instantiation allowed
  }

  private static void setFieldValue(Object target, String name, Object value) {

    Field field = findFieldInHierarchy(target.getClass(), name);
    if (field == null) {
      throw new IllegalArgumentException("Could not find field [" + name + "] on target [" + target + "]");
    }

    if(!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
      field.setAccessible(true);
    }

    // Errors from set, such as a wrong value type, are swallowed and leave the field unchanged;
    // only a missing field throws.
    try {
      field.set(target, value);
    } catch (Exception e) {
      // ignored
    }
  }
  private static Field findField(Object target, String name) {
    return findFieldInHierarchy(target.getClass(), name);
  }
  private static Field findFieldInHierarchy(Class clazz, String name) {

    while (clazz != Object.class) {
      try {
        return clazz.getDeclaredField(name);
      }
      catch (Exception e) {
        clazz = clazz.getSuperclass();
      }
    }
    return null;
  }
  @SuppressWarnings("unused")
  private static void makeAccessible(Field field) {
    if(!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
      field.setAccessible(true);
    }
  }

}
