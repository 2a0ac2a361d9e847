/*
 * Holds a public long and a continual instance, with no behavior.
 */
package com.Ixratra.Dreamcatcherpicture;

public class restricted {

	public long weighing;
	public continual fiat;
}
