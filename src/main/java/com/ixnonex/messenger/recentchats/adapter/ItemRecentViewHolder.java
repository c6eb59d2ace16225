/*
 * Shows one row of the recent chats list for a Layer conversation. The constructor binds the
 * views, caches locale date and time formats, registers the holder as its own click and long-click
 * handler and sets default fonts. onBind then fills the row. The title is cleared and a spinner
 * shown while the other participant is fetched on an io thread. The user arrives on the main
 * thread, where the name and avatar are set and the spinner hidden. Meanwhile the unread styling
 * and last message text and time are set right away. Clicks are passed to an OnClickListener
 * together with the holder, whose stored conversation the listener can read.
 */
package com.ixnonex.messenger.recentchats.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._shared.custom_views.SwipeableItem;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.places_icons.AcctAvatarRender;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.layer.atlas.util.Util;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;

import java.text.DateFormat;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ItemRecentViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener{

    public static final int RESOURCE_ID = R.layout.item_recent_chat;
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    @Bind(R.id.si_content) SwipeableItem siContent;
    @Bind(R.id.tv_title) protected TextView tvTitle;
    @Bind(R.id.avatar_item) protected View avatarItem;
    @Bind(R.id.sdv_account_avatar) protected SimpleDraweeView sdvAccountAvatar;
    @Bind(R.id.tv_last_message) protected TextView tvRecentMessage;
    @Bind(R.id.tv_timestamp) protected TextView tvRecentTime;
    @Bind(R.id.cpv_recent_item) protected CircleProgressView cpvItem;

    /**
     * Taken from the device's date and time settings once per holder and reused on every bind.
     */
    private final DateFormat mDateFormat;
    private final DateFormat mTimeFormat;

    protected OnClickListener mClickListener;
    protected Conversation mConversation;
    private Subscription mParticipantSubscription;

    public ItemRecentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mDateFormat = android.text.format.DateFormat.getDateFormat(getContext());
        mTimeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        beautifyViews();
    }

    /**
     * Does nothing when there is no current user, so a recycled row then keeps whatever it showed
     * before.
     */
    public void onBind(Conversation conversation, Message lastMessage) {
        AiryUserApi airyUserApi = new AiryUserApi(itemView.getContext());
        if (airyUserApi.getCurrentUser() != null) {
            setConversation(conversation);
            List<String> participantIds = conversation.getParticipants();
            // Drops the current user so the first remaining id is someone else; for a chat between
            // me and one other user, [me, other] becomes [other]. The get(0) below requires at
            // least one other participant.
            participantIds.remove(airyUserApi.getCurrentUserId());
            IndeterminateAnimator.show(cpvItem, Techniques.FadeIn);

            // Blanked so a recycled row does not show the previous conversation's name while the
            // new one loads.
            tvTitle.setText("");
            Log.d(TAG, "onBind");

            // Cancels the fetch started by an earlier bind of this holder, so a slow answer for a
            // previous conversation cannot write into the row after it is recycled.
            if (mParticipantSubscription != null) mParticipantSubscription.unsubscribe();
            mParticipantSubscription = airyUserApi.getParticipant(participantIds.get(0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<User>() {
                        @Override
                        public void onCompleted() {
                            // The spinner is hidden on completion, on error and on each user, so
                            // it never stays visible; on error the title stays empty.
                            IndeterminateAnimator.hide(cpvItem, Techniques.FadeOut);
                        }

                        @Override
                        public void onError(Throwable e) {
                            IndeterminateAnimator.hide(cpvItem, Techniques.FadeOut);
                        }

                        @Override
                        public void onNext(User user) {
                            tvTitle.setText(user.getName());
                            new AcctAvatarRender.Builder(itemView.getContext())
                                    .setAccountView(avatarItem)
                                    .avatarUrl(user.getAvatarUrl())
                                    .avatarType(user.getAvatarType())
                                    .render();
                            IndeterminateAnimator.hide(cpvItem, Techniques.FadeOut);
                        }
                    });

            // A conversation with, say, 3 unread messages gets the unread style, while one with 0
            // gets the read style.
            applyUnreadStyle(conversation.getTotalUnreadMessageCount() > 0);

            // Last message
            if (lastMessage == null) {
                // Both fields are cleared rather than left alone, so a recycled row shows no stale
                // message or time.
                tvRecentMessage.setText(null);
                tvRecentTime.setText(null);
            } else {

                tvRecentMessage.setText(Util.getLastMessageString(getContext(), lastMessage));
                // A message without a sent time gets a blank timestamp instead of being formatted.
                if (lastMessage.getSentAt() == null) {
                    tvRecentTime.setText(null);
                } else {
                    tvRecentTime.setText(Util.formatTime(getContext(), lastMessage.getSentAt(),
                            mTimeFormat, mDateFormat));
                }
            }
        }
    }

    /**
     * Both branches set the same background, overlay colour, two fonts and message colour, so
     * rebinding a recycled row fully switches it either way. When unread, the avatar overlay
     * colour matches the grey row background.
     */
    public void applyUnreadStyle(boolean unread) {
        GenericDraweeHierarchy hierarchy = sdvAccountAvatar.getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();

        if (unread) {
            siContent.setBackgroundResource(R.color.light_gray_bg_color);
            roundingParams.setOverlayColor(ContextCompat.getColor(getContext(), R.color.light_gray_bg_color));
            tvTitle.setTypeface(FontFactory.getMedium(itemView.getContext()));
            tvRecentMessage.setTypeface(FontFactory.getMedium(itemView.getContext()));
            tvRecentMessage.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.title));
        } else {
            siContent.setBackgroundResource(android.R.color.transparent);
            roundingParams.setOverlayColor(ContextCompat.getColor(getContext(), R.color.bg_light));
            tvTitle.setTypeface(FontFactory.getRegular(itemView.getContext()));
            tvRecentMessage.setTypeface(FontFactory.getRegular(itemView.getContext()));
            tvRecentMessage.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.caption));
        }

        // The modified rounding params are written back and the hierarchy set again, so the new
        // overlay colour is applied to the avatar.
        hierarchy.setRoundingParams(roundingParams);
        sdvAccountAvatar.setHierarchy(hierarchy);
    }

    /**
     * Returns the holder so the call can be chained where the holder is created.
     */
    protected ItemRecentViewHolder setClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public void setConversation(Conversation conversation) {
        this.mConversation = conversation;
    }

    @Override
    public void onClick(View v) {
        // A tap is ignored when no listener has been set.
        if (mClickListener != null) mClickListener.onClick(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // The long press counts as handled only when a listener exists and it returns true.
        return (mClickListener != null && mClickListener.onLongClick(this));
    }

    private Context getContext() {
        return itemView.getContext();
    }

    /**
     * Read-state fonts act as the default until applyUnreadStyle runs; the timestamp alone uses
     * the condensed face, which applyUnreadStyle never changes.
     */
    private void beautifyViews(){
        tvTitle.setTypeface(FontFactory.getRegular(itemView.getContext()));
        tvRecentMessage.setTypeface(FontFactory.getRegular(itemView.getContext()));
        tvRecentTime.setTypeface(FontFactory.getCondensedRegular(itemView.getContext()));
    }

    /**
     * Handlers receive the holder rather than the view, so they can get the row's conversation
     * through getConversation.
     */
    interface OnClickListener {
        void onClick(ItemRecentViewHolder viewHolder);

        boolean onLongClick(ItemRecentViewHolder viewHolder);
    }
}
