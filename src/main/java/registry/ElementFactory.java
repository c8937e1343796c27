/*
 * Contract whose create takes a class and an ElementContext and returns another ElementFactory.
 */
package registry;

import elements.ElementContext;

public interface ElementFactory {
    ElementFactory create(Class clazz, ElementContext context);
}
