/*
 * Marker annotation, allowed only on methods and kept at runtime so reflection can read it.
 */
package org.prirerix.jen_fsm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface StateMethod {}
