/*
 * Empty marker event whose class alone identifies it to subscribers.
 */
package com.ixnonex.messenger._model._eventbus;

public class AssociationsLoadedEvent {

    public AssociationsLoadedEvent() {}

}
