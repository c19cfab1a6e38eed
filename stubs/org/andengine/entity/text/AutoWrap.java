/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.entity.text;

/**
 * One constant here; AndEngine's enum also has NONE, WORDS and CJK.
 */
public enum AutoWrap {
	LETTERS
}
