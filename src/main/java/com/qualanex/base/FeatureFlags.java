/*
 * Holds one public boolean switch, fixed to true.
 */
package com.qualanex.base;

public final class FeatureFlags {
	
	public static final boolean ENABLED = true;
}
