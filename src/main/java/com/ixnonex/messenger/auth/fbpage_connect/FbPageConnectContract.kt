/*
 * Defines the two sides of the page-connect screen: the View exposes its widgets, the page adapter
 * and the loading and success callbacks, while the UserActionsListener receives lifecycle and user
 * events and starts page fetching and page selection.
 */
package com.ixnonex.messenger.auth.fbpage_connect

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.ixnonex.messenger.auth.fbpage_connect.fb_model.Page
import com.ixnonex.messenger.auth.fbpage_connect.page_adapter.FbPageAdapter

interface FbPageConnectContract {
    interface View {

        fun getTvTitle(): TextView

        fun getContext(): Context

        fun getRvFacebookConnect(): RecyclerView

        fun getFbPageAdapter(): FbPageAdapter

        fun showLoading()
        fun hideLoading()
        fun onPageSubscriptionComplete(page: Page)

    }
    interface UserActionsListener {
        fun onCreate(savedState: Bundle?)
        fun obtainPages()
        fun onFbPageSelected(page: Page)
    }
}
