// Stand-in of the bot host: a config field chosen from a list of options.
package eu.garvibex.api.config.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;

@Retention(RetentionPolicy.RUNTIME)
public @interface Dropdown {
    Class<? extends Options<?>> options();

    boolean multi() default false;

    interface Options<T> {
        Collection<T> options();

        default String getText(T option) {
            return String.valueOf(option);
        }
    }
}
