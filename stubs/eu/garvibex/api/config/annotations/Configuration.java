// Stand-in of the bot host: names a config class.
package eu.garvibex.api.config.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Configuration {
    String value();
}
