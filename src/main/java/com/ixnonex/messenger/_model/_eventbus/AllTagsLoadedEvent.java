/*
 * Empty marker event; BaseActivity posts it once tag loading completes.
 */
package com.ixnonex.messenger._model._eventbus;

public class AllTagsLoadedEvent {

    public AllTagsLoadedEvent() {}

}
