// Stand-in of the bot host: the range of a numeric config field.
package eu.garvibex.api.config.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Number {
    double min() default 0;

    double max();

    double step() default 1;
}
