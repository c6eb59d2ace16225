/*
 * Holds one page row, built through create by inflating item_fb_page. It shows the page name in a
 * medium-weight typeface, and a tap passes its item to the adapter's ClickListener. onBind can run
 * again on a recycled holder, and each run replaces both the text and the click listener.
 */
package com.ixnonex.messenger.auth.fbpage_connect.page_adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.bindView
import com.ixnonex.messenger.R
import com.ixnonex.messenger._shared.util.FontFactory
import com.ixnonex.messenger.auth.fbpage_connect.fb_model.Page

class ItemFbPageViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvFbPage: TextView by bindView(R.id.tv_fb_page)
    init {
        beautifyViews()
    }
    fun onBind(item: FbPageAdapterItem<Page>, listener: FbPageAdapter.ClickListener) {
        // The cast requires the item's object to be a non-null Page; binding an item without one
        // throws.
        val page = item.`object` as Page
        tvFbPage.text = page.name
        tvFbPage.setOnClickListener {
            listener.onFbPageClicked(item)
        }
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to build a holder. The view is
         * inflated without being attached to the parent.
         */
        fun create(context: Context, viewGroup: ViewGroup): ItemFbPageViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_fb_page, viewGroup, false)
            return ItemFbPageViewHolder(view)
        }
    }

    private fun beautifyViews() {
        tvFbPage.typeface = FontFactory.getMedium(itemView.context)
    }

}
