package com.selvara.location;

/**
 * The location listener, PGLocationListener, under the name older callers use.
 */
public interface s extends PGLocationListener {
}
