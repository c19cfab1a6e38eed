/* Stand-in for AndEngine, which no registry serves: it draws nothing. */
package org.andengine.entity.modifier;

/** Modifiers are made by the service and never registered, so they do nothing here. */
public interface IEntityModifier {
}
