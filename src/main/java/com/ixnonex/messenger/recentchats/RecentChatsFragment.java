/*
 * Shows the user's recent conversations in a list with a fast scroller, a loading spinner and an
 * empty-state panel. onCreateView binds the views, styles them, starts the spinner and sets up the
 * list. It then subscribes to the event bus until onDestroyView. The list reports its item count
 * back through onRecentItemsUpdate, which chooses between the list and the empty panel. Clicking a
 * conversation opens it in a channel screen. Swiping a conversation asks whether to delete it on
 * all the user's devices.
 */
package com.ixnonex.messenger.recentchats;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixnonex.messenger.R;
import com.ixnonex.messenger._model._eventbus.AssociationsLoadedEvent;
import com.ixnonex.messenger._shared.BaseFragment;
import com.ixnonex.messenger._shared.custom_views.SwipeableItem;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger.auth.fbpage_connect.FbPageConnectActivity;
import com.ixnonex.messenger.channel.ChannelActivity;
import com.ixnonex.messenger.recentchats.adapter.RecentChatsAdapter;
import com.ixnonex.messenger.recentchats.adapter.RecentChatsRecyclerView;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;

import fj.data.Option;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentChatsFragment extends BaseFragment implements RecentChatsAdapter.OnConversationClickListener, RecentChatsAdapter.AdapterStateListener {

    /**
     * getClass() is evaluated per instance, so a subclass would log under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * These view fields stay null until onCreateView binds them, and unbind nulls them again.
     */
    @Bind(R.id.rv_recentchats)
    RecentChatsRecyclerView rvRecentChats;
    @Bind(R.id.fastscroll_recentchats)
    RecyclerFastScroller fastScroller;
    @Bind(R.id.cpv_recentchats)
    CircleProgressView cpvRecentChats;
    @Bind(R.id.rl_zero_state)
    RelativeLayout rlZeroState;
    @Bind(R.id.tv_zero_title)
    TextView tvZeroTitle;
    @Bind(R.id.tv_zero_body)
    TextView tvZeroBody;
    @Bind(R.id.tv_zero_pro_title)
    TextView tvZeroProTitle;
    @Bind(R.id.rl_zero_state_pro)
    RelativeLayout rlZeroStatePro;
    @Bind(R.id.btn_fb_connect)
    Button btnFacebookConnect;

    /**
     * No arguments bundle is attached, so the fragment carries no saved arguments.
     */
    public static RecentChatsFragment newInstance() {
        RecentChatsFragment fragment = new RecentChatsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View v = inflater.inflate(R.layout.frag_conversations, container, false);
        // Binding must come first, because every later call in this method dereferences the bound
        // fields.
        ButterKnife.bind(this, v);
        beautifyViews();
        // The spinner stays visible until onRecentItemsUpdate reports a count, whether that count
        // is zero or positive.
        showLoading();
        setupConversationView();
        // Registration happens on every view creation, and onDestroyView undoes it, so association
        // events arrive only between these two points.
        EventBus.getDefault().register(this);

        // The pro empty panel starts hidden, and hideZeroState keeps it hidden.
        rlZeroStatePro.setVisibility(View.GONE);

        btnFacebookConnect.setOnClickListener(btn -> {
            getActivity().startActivity(new Intent(getActivity(), FbPageConnectActivity.class));
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super matches the registration made in onCreateView. A later
        // onCreateView can then register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * MAIN delivers the event on the UI thread, which refresh needs because it touches the list
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssociationsLoaded(AssociationsLoadedEvent loadedEvent) {
        Log.d(TAG, "onAssociationsLoaded() called with: loadedEvent = [" + loadedEvent + "]");
        rvRecentChats.refresh();
    }

    public void setupConversationView() {
        // The fragment is passed both as the third init argument and as the click listener. The
        // value 20 sets how many historic messages are fetched at first.
        rvRecentChats.init(getLayerClient(), getParticipantProvider(), this)
                .setInitialHistoricMessagesToFetch(20L)
                .setOnConversationClickListener(this)
                .setOnConversationSwipeListener(new SwipeableItem.OnSwipeListener<Conversation>() {
                    @Override
                    public void onSwipe(Conversation conversation, int direction) {
                        // Cancel and dismiss both rebind the whole adapter, so the swiped row is
                        // drawn back in place. Only the positive button deletes, and it deletes
                        // across all of the user's devices.
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.title_delete_conversation)
                                .content(R.string.description_delete_conversation)
                                .positiveText(R.string.delete)
                                .positiveColor(ContextCompat.getColor(getContext(), R.color.red))
                                .negativeColor(ContextCompat.getColor(getContext(), R.color.caption))
                                .negativeText(R.string.cancel)
                                .onNegative((dialog, which) -> rvRecentChats.getAdapter().notifyDataSetChanged())
                                .cancelListener(di -> rvRecentChats.getAdapter().notifyDataSetChanged())
                                .onPositive((dialog, which) -> conversation.delete(LayerClient.DeletionMode.ALL_MY_DEVICES))
                                .show();
                    }
                });

        // The fast scroller is attached after init so that it tracks the already configured list.
        fastScroller.attachRecyclerView(rvRecentChats);
    }

    public void updateConversationsList() {
        Log.d(TAG, "updateConversationsList()");
        // For example, with 5 items this rebinds rows 0 through 4 without any structural change.
        // The item count is then passed to onRecentItemsUpdate.
        Option.fromNull(rvRecentChats.getAdapter()).foreachDoEffect(adapter -> {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        });
        onRecentItemsUpdate(rvRecentChats.getAdapter().getItemCount());
    }

    @Override
    public void onConversationClick(RecentChatsAdapter adapter, Conversation conversation) {
        Log.d("Activity", "Conversation clicked: " + conversation.getId());
        Log.d("Activity", "Conversation participants: " + conversation.getParticipants());
        // A deleted conversation is ignored on click, so no screen opens for it.
        if (!conversation.isDeleted()) {
            // Only the conversation id, as a string, is passed. The remaining four parameters are
            // null.
            startActivity(ChannelActivity.activityIntent(getActivity(), conversation.getId().toString(), null, null, null, null));
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    @Override
    public boolean onConversationLongClick(RecentChatsAdapter adapter, Conversation conversation) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void onRecentItemsUpdate(int itemCount) {
        Log.d(TAG, "onRecentItemsUpdate() called with: itemCount = [" + itemCount + "]");
        // A count of 0 shows the empty panel, which also hides the spinner. A count of 3 shows the
        // list and fades the spinner out.
        if (itemCount <= 0) {
            showZeroState();
        } else {
            hideZeroState();
            hideLoading();
        }
    }

    private void showLoading() {
        IndeterminateAnimator.show(cpvRecentChats, Techniques.FadeIn);
    }

    private void hideLoading() {
        IndeterminateAnimator.hide(cpvRecentChats, Techniques.FadeOut);
    }

    private void showZeroState() {
        // The spinner is hidden first so it does not remain over the empty panel.
        hideLoading();
        rvRecentChats.setVisibility(View.GONE);
        rlZeroState.setVisibility(View.VISIBLE);
    }

    private void hideZeroState() {
        rvRecentChats.setVisibility(View.VISIBLE);
        rlZeroState.setVisibility(View.GONE);
        rlZeroStatePro.setVisibility(View.GONE);
    }

    private void beautifyViews() {
        // Body text uses the regular font, while the button and the pro title use the medium
        // weight.
        tvZeroTitle.setTypeface(FontFactory.getRegular(getContext()));
        tvZeroBody.setTypeface(FontFactory.getRegular(getContext()));
        btnFacebookConnect.setTypeface(FontFactory.getMedium(getContext()));
        tvZeroProTitle.setTypeface(FontFactory.getMedium(getContext()));
    }

}
