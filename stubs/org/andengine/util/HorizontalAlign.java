/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.util;

/**
 * One constant here; AndEngine's enum also has LEFT and RIGHT.
 */
public enum HorizontalAlign {
	CENTER
}
