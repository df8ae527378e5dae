// Stand-in for Forge.
package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a mod's entry class, which the loader constructs. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
