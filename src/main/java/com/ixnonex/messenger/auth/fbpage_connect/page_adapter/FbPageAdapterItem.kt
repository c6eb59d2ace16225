/*
 * Pairs a displayed object with the view type the adapter switches on and with an id. ViewType
 * limits viewType to FB_PAGE.
 */
package com.ixnonex.messenger.auth.fbpage_connect.page_adapter

import android.support.annotation.IntDef

class FbPageAdapterItem<T>(var `object`: T?, @ViewType var viewType: Int, var id: Int) {
    companion object {
        val ID_FB_PAGE = 1L
        const val FB_PAGE = 0L
        val ID_NOTHING = 999L
    }

    @IntDef(FbPageAdapterItem.FB_PAGE)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ViewType
}
