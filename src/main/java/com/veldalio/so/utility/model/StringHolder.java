/*
 * Mutable holder of three public strings, each starting empty, not null.
 */
package com.veldalio.so.utility.model;

public class StringHolder 
{
	public String text1 = "";
	public String text2 = "";
	public String text3 = "";
}
