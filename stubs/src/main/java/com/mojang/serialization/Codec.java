// Stand-in for Mojang's DataFixerUpper (not served here): the mod only checks whether a type has one.
package com.mojang.serialization;

/** How a value is written to and read from data. */
public interface Codec<A> {
}
