/*
 * Lists Facebook pages in a RecyclerView, one row per item, and forwards row taps to the
 * ClickListener given at construction. Items arrive through addItems, and the caller must follow
 * that call with a notify call. Only the FB_PAGE view type is handled, and any other type throws
 * while a holder is being created or bound.
 */
package com.ixnonex.messenger.auth.fbpage_connect.page_adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ixnonex.messenger.auth.fbpage_connect.fb_model.Page

class FbPageAdapter(private val listener: ClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ClickListener {
        fun onFbPageClicked(item: FbPageAdapterItem<Page>)
    }

    private var fbPageAdapterItems = ArrayList<FbPageAdapterItem<*>>()

    fun addItems(fbPageAdapterItems: ArrayList<FbPageAdapterItem<*>>) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list appear
        // here after a notify.
        this.fbPageAdapterItems = fbPageAdapterItems
    }

    override fun getItemCount(): Int {
        return fbPageAdapterItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return fbPageAdapterItems[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            FbPageAdapterItem.FB_PAGE.toInt() -> return ItemFbPageViewHolder.create(parent.context, parent)
            else -> throw IllegalStateException("Incorrect view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = fbPageAdapterItems[position]
        when (holder.itemViewType) {
            FbPageAdapterItem.FB_PAGE.toInt() -> {
                // The cast is unchecked, and it relies on every FB_PAGE item holding a Page.
                @Suppress("UNCHECKED_CAST")
                (holder as ItemFbPageViewHolder).onBind(currentItem as FbPageAdapterItem<Page>, listener)
            }
            else -> {
                throw IllegalStateException("Incorrect view type: " + holder.itemViewType)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView?) {
        super.onAttachedToRecyclerView(recyclerView)
    }
}
