/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.entity.modifier;

public class FadeInModifier implements IEntityModifier {
	public FadeInModifier(float pDuration) {
	}
}
