/*
 * Pairs a string key with a current and default value.
 */
package com.veldalio.so.card;

public class SettingItem<ValueClass> {
	private String key;
	private ValueClass value;
	private ValueClass defaultValue;
}
