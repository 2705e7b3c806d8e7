// Stand-in of the bot host: a config field edited as a percentage.
package eu.garvibex.api.config.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Percentage {
}
