// Stand-in for Bukkit's EventHandler: marks a listener method that hears the event it takes.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
	EventPriority priority() default EventPriority.NORMAL;

	/** True: the method does not hear an event that is already cancelled. */
	boolean ignoreCancelled() default false;
}
