/*
 * Declares an empty class with no fields or methods.
 */
package com.veldalio.so.voice;

public class VoiceContext {
}
