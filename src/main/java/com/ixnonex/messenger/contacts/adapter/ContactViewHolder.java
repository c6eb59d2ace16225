package com.ixnonex.messenger.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._shared.places_icons.AcctAvatarRender;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.util.UserCopyUtils;

/**
 * View Holder for one contact: avatar, name and a caption (headline for personal users, address
 * for businesses). A tap opens a chat, a long press the contact's profile.
 */
public class ContactViewHolder extends RecyclerView.ViewHolder {

    // Views
    TextView tvTitle;
    TextView tvCaption;
    View avatarItem;

    public ContactViewHolder(View itemView) {
        super(itemView);
        tvTitle = ButterKnife.findById(itemView, R.id.tv_title);
        tvCaption = ButterKnife.findById(itemView, R.id.tv_caption);
        avatarItem = ButterKnife.findById(itemView, R.id.avatar_item);
        // The row shares the search result layout; its map icon belongs to places only.
        ButterKnife.findById(itemView, R.id.iv_result_map).setVisibility(View.GONE);
        beautifyViews();
    }

    public static ContactViewHolder create(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result, viewGroup, false);
        return new ContactViewHolder(view);
    }

    public void onBind(User user, ContactsAdapter.Listener listener) {
        // Set again on every bind, so a recycled holder reports the contact it shows now.
        itemView.setOnClickListener(v -> listener.onContactItemClicked(user));
        itemView.setOnLongClickListener(v -> {
            listener.onContactItemLongClicked(user);
            return true;
        });

        tvTitle.setText(user.getName());

        new AcctAvatarRender
                .Builder(itemView.getContext())
                .setAccountView(avatarItem)
                .avatarUrl(user.getAvatarUrl())
                .avatarType(user.getAvatarType())
                .render();

        // user type 1: personal user
        String caption;
        if (user.getUserType() == 1) {
            caption = UserCopyUtils.getPersonalUserCaption(user, itemView.getContext());
        } else {
            caption = UserCopyUtils.getBusinessCaptionText(user);
        }
        // A null caption keeps it hidden, also on a recycled holder.
        tvCaption.setVisibility(caption != null ? View.VISIBLE : View.GONE);
        tvCaption.setText(caption);
    }

    private void beautifyViews() {
        tvTitle.setTypeface(FontFactory.getMedium(itemView.getContext()));
        tvCaption.setTypeface(FontFactory.getRegular(itemView.getContext()));
    }
}
