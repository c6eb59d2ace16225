// Stand-in for DBFlow 2 (com.raizlabs.android.dbflow): the @Database annotation. Nothing reads it
// at runtime; the generated database definition (AiryDB_Database) carries the same settings.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface Database {
    String name() default "";

    int version();

    boolean foreignKeysSupported() default false;

    boolean consistencyCheckEnabled() default false;

    boolean backupEnabled() default false;
}
