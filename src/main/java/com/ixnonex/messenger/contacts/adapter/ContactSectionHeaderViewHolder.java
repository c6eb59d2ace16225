/*
 * Holds the section header row of the contacts list: create inflates the header layout without
 * attaching it to the parent, the constructor binds tvSection through ButterKnife and applies the
 * medium font, and onBind writes the item's text into it.
 */
package com.ixnonex.messenger.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.util.FontFactory;

/**
 * View Holder for divider header
 */
public class ContactSectionHeaderViewHolder extends RecyclerView.ViewHolder {

    // Views
    @Bind(R.id.tv_section)
    TextView tvSection;

    public ContactSectionHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Must run after ButterKnife.bind, because tvSection is still null until the bind.
        beautifyViews();
    }

    public static ContactSectionHeaderViewHolder create(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_contact_section_header, viewGroup, false);
        return new ContactSectionHeaderViewHolder(view);
    }

    public void onBind(ContactsAdapterItem item) {
        // The cast assumes a header item, whose object is the one-character section string that
        // ContactsAdapter.addItems builds.
        tvSection.setText((String) item.getObject());
    }

    private void beautifyViews() {
        tvSection.setTypeface(FontFactory.getMedium(itemView.getContext()));
    }

}
