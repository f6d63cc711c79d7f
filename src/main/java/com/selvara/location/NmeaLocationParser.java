/*
 * Declares a package-private class with only an empty constructor.
 */
package com.selvara.location;

class NmeaLocationParser {
	public NmeaLocationParser() {
	}
}
