package com.selvara.location;

/**
 * Marks the library's values that travel in a Bundle (PGLocation, PGLocationOption).
 */
interface LocationParcelable {
}
