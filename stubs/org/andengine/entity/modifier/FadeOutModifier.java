/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.entity.modifier;

public class FadeOutModifier implements IEntityModifier {
	public FadeOutModifier(float pDuration) {
	}
}
