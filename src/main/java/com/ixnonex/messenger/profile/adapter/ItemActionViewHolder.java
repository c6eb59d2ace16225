/*
 * Sets up one button row in a profile list. The item's id picks the button's look and label: 4 is
 * a contacts button, 5 is a claim button and 6 is a block toggle. The item's object is a map, and
 * the claim-mode flag and the other user's id are read from it with the public keys. For id 4 the
 * label comes from a contacts lookup that runs on an io thread and reports on the main thread. The
 * holder keeps that lookup's subscription so the next bind can cancel it. Every click hands the
 * bound item to the adapter's listener.
 */
package com.ixnonex.messenger.profile.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.util.FontFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ItemActionViewHolder extends RecyclerView.ViewHolder {

    /**
     * Log tag taken from the runtime class's simple name.
     */
    private String TAG = getClass().getSimpleName();
    @Bind(R.id.btn_action)
    Button btnAction;
    /**
     * Subscription of the latest contacts lookup. It is kept between binds so the next onBind can
     * unsubscribe it before this recycled row shows another item. It is null until the first bind
     * with id 4.
     */
    private Subscription contactsSubscription;

    /**
     * The item map must hold both keys. The claim-mode value is unboxed on every bind whatever the
     * id, so a missing entry throws NullPointerException.
     */
    public static String KEY_USER_ID = "user_id";
    public static String KEY_IS_CLAIM_MODE = "is_claim_mode";

    public ItemActionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        beautifyViews();
    }

    /**
     * Inflates without attaching to parent, because RecyclerView attaches the view itself.
     */
    public static ItemActionViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_profile_action, parent, false);
        return new ItemActionViewHolder(view);
    }


    public void onBind(ProfileAdapterItem<SimpleArrayMap<String, Object>> item, ProfileAdapter.ClickListener listener) {
        // The click listener is set again on each bind, so a tap always reports the item now
        // shown. For id 4 the button is disabled before the listener runs, so a second tap cannot
        // fire; it stays disabled until a later bind's lookup turns it back on.
        btnAction.setOnClickListener(view -> {
            Log.d(TAG, "btnActionClicked");
            if (item.getId() == 4) {
                btnAction.setClickable(false);
                btnAction.setEnabled(false);
            }
            listener.onItemClicked(item);
        });

        // Unboxing cast: a missing or null flag throws here.
        boolean isClaimMode = (boolean) item.getObject().get(KEY_IS_CLAIM_MODE);
        String userId = (String) item.getObject().get(KEY_USER_ID);
        // A new api object is made on each bind, using the row's context.
        AiryUserApi airyUserApi = new AiryUserApi(itemView.getContext());
        // Disabled until the item type below decides the button state; a lookup of an earlier bind
        // is cancelled so it cannot change this row.
        if (contactsSubscription != null) contactsSubscription.unsubscribe();
        btnAction.setEnabled(false);
        btnAction.setClickable(false);
        switch (item.getId()) {
            case 4:
                // Top keyline padding, an accent background and white text make this a filled
                // button.
                itemView.setPadding(0, itemView.getResources().getDimensionPixelOffset(R.dimen.first_keyline), 0, 0);
                btnAction.setBackgroundResource(R.drawable.btn_accent);
                btnAction.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));

                // Checks whether userId is in the current user's contacts. The button stays
                // disabled until onNext arrives. On error it stays disabled and only a toast is
                // shown.
                contactsSubscription = airyUserApi.userExistsInContacts(airyUserApi.getCurrentParseUser(), userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "userExistsInContacts onError: " + e.getMessage());
                                // The error message is put into the zero_error_body string.
                                Toaster.toast(itemView.getContext(), itemView.getContext().getString(R.string.zero_error_body, e.getMessage()), Toaster.LENGTH_MEDIUM);
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // Enabled only once the answer arrives: true gives the remove
                                // label, false gives the add label.
                                btnAction.setEnabled(true);
                                btnAction.setClickable(true);
                                if (aBoolean)
                                    btnAction.setText(R.string.remove_from_contacts);
                                else
                                    btnAction.setText(R.string.add_to_contacts);
                            }
                        });
                break;
            case 5:
                // The label is always the same. isClaimMode only changes the styling: a filled
                // accent button with top padding, or a plain selector with caption-coloured text
                // and no padding.
                btnAction.setText(R.string.claim_business);

                if (isClaimMode) {
                    itemView.setPadding(0, itemView.getResources().getDimensionPixelOffset(R.dimen.first_keyline), 0, 0);
                    btnAction.setBackgroundResource(R.drawable.btn_accent);
                    btnAction.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                } else {
                    itemView.setPadding(0, 0, 0, 0);
                    btnAction.setBackgroundResource(R.drawable.selector_accent);
                    btnAction.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.caption));
                }

                // No lookup is needed, so the button is enabled at once.
                btnAction.setEnabled(true);
                btnAction.setClickable(true);
                break;
            case 6:
                itemView.setPadding(0, 0, 0, 0);
                btnAction.setBackgroundResource(R.drawable.selector_accent);
                btnAction.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.caption));

                // Scans every blocked id, and any match marks the user as blocked. For example,
                // blocked ids ["a","b"] with userId "b" give the unblock label, while a null
                // userId never matches and gives block.
                boolean userIsBlocked = false;
                for (String id : airyUserApi.getCurrentUser().getBlockedUserIds()) {
                    if (id.equals(userId))
                        userIsBlocked = true;
                }
                if (userIsBlocked) {
                    btnAction.setText(R.string.unblock);
                } else {
                    btnAction.setText(R.string.block);
                }

                btnAction.setEnabled(true);
                btnAction.setClickable(true);
                break;
            // Any other id leaves the button disabled with no text set, so the label from the
            // row's previous bind stays.
            default:
                break;
        }
    }

    /**
     * The typeface is set once at construction because it does not change per item.
     */
    private void beautifyViews() {
        btnAction.setTypeface(FontFactory.getMedium(itemView.getContext()));
    }
}
