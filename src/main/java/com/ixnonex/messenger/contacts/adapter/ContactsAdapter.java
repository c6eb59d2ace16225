/*
 * Shows a sorted contact list as lettered sections in a RecyclerView laid out by SuperSLiM.
 * addItems turns the contacts into a flat list of header and contact items, each carrying the
 * adapter position of its section's header. getItemViewType picks the holder kind from the header
 * flag, and onBindViewHolder fills the row and sets the layout params that group it into its
 * section. remove rebuilds the whole list so that headers and section positions stay consistent.
 * addItems does not notify the view by itself, so callers follow it with notifyDataSetChanged.
 */
package com.ixnonex.messenger.contacts.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.User;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_CONTACT = ContactsAdapterItem.CONTACT;
    private static final int VIEW_TYPE_HEADER = ContactsAdapterItem.SECTION_DIVIDER;

    ArrayList<ContactsAdapterItem> mItems = new ArrayList<>();

    private Listener mListener;

    public ContactsAdapter(Listener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns the two types handled in this switch.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_CONTACT:
                holder = ContactViewHolder.create(parent.getContext(), parent);
                break;
            case VIEW_TYPE_HEADER:
                holder = ContactSectionHeaderViewHolder.create(parent.getContext(), parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ContactsAdapterItem currentItem = mItems.get(pos);
        View itemView = holder.itemView;

        switch (holder.getItemViewType()) {
            case VIEW_TYPE_CONTACT:
                ((ContactViewHolder) holder).onBind((User) currentItem.getObject(), mListener);
                break;
            case VIEW_TYPE_HEADER:
                ((ContactSectionHeaderViewHolder) holder).onBind(currentItem);
                break;
        }

        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());
        if (currentItem.getIsHeader()) {
            lp.headerDisplay = 16;
            lp.width = GridSLM.LayoutParams.MATCH_PARENT;
        }
        lp.setSlm(LinearSLM.ID);
        lp.setColumnWidth(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.second_keyline));
        // Every row of a section, its header included, gets the header's adapter position, which
        // is how the layout manager groups rows under that header.
        lp.setFirstPosition(currentItem.getSectionFirstPosition());
        itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getIsHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTACT;
    }

    /**
     * Expects contacts already ordered by name, because a new header is added whenever the first
     * character changes. For example, Anna, Ali, Bob gives the items A, Anna, Ali, B, Bob with
     * first positions 0, 0, 0, 3, 3. Contacts with an empty name share a "-" section.
     */
    public void addItems(@NonNull ArrayList<User> contacts) {

        mItems.clear();
        String lastHeader = "";
        int sectionCount = -1;
        int sectionFirstPosition = 0;
        int headerCount = 0;

        for (int i = 0; i < contacts.size(); ++i) {
            String header;
            if (contacts.get(i).getName().isEmpty()) {
                header = "-";
            } else {
                header = contacts.get(i).getName().substring(0, 1);
            }
            if (!TextUtils.equals(lastHeader, header)) {
                // A new section is created.
                sectionCount = (sectionCount + 1) % 2;
                // i contacts and headerCount headers come before the new header, so this sum is
                // the header's own adapter position.
                sectionFirstPosition = i + headerCount;
                lastHeader = header;
                headerCount += 1;
                mItems.add(new ContactsAdapterItem<>(header, ContactsAdapterItem.SECTION_DIVIDER, true, sectionFirstPosition));
            }
            mItems.add(new ContactsAdapterItem<>(contacts.get(i), ContactsAdapterItem.CONTACT, false, sectionFirstPosition));
        }
    }

    /**
     * index is an adapter position that counts headers, not an index into the contact list.
     */
    public void remove(int index) {
        mItems.remove(index);
        // Rebuilding keeps every section's first position and header in step with the rows left.
        ArrayList<User> contacts = new ArrayList<>();
        for (ContactsAdapterItem item : mItems)
            if (!item.getIsHeader()) contacts.add((User) item.getObject());
        addItems(contacts);
        notifyDataSetChanged();
    }

    public interface Listener {

        void onContactItemClicked(User user);

        void onContactItemLongClicked(User user);
    }
}
