package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Replacement for xUtils 2's @OnRadioGroupCheckedChange: com.lidroid.xutils.ViewUtils calls the
 * method, which takes the RadioGroup (as a View) and the checked id, when the check in the
 * RadioGroup with this id changes.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnRadioGroupCheckedChange {
    int value();
}
