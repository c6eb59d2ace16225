/*
 * Shows the account header at the top of the settings list: the user's name and avatar, each
 * tappable. onBind takes a user id from the item, loads that user row from the database with
 * DBFlow, then gives the avatar URI to a Fresco controller and the name to the TextView. Taps on
 * the name or the avatar are forwarded to the adapter's ClickListener as separate events.
 */
package com.ixnonex.messenger.settings.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raizlabs.android.dbflow.sql.language.Select;

public class ItemHeaderViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.tv_account_name) TextView tvAccountName;
    @Bind(R.id.sdv_account_avatar) SimpleDraweeView sdvAccountAvatar;

    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = this.getClass().getSimpleName();

    public ItemHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        beautifyViews();
    }

    public static ItemHeaderViewHolder create(Context context, ViewGroup viewGroup){
        return new ItemHeaderViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_header, viewGroup, false));
    }

    /**
     * The item's object must be the user's id as a String. The database lookup runs synchronously
     * on the calling thread each time the row is bound.
     */
    public void onBind(SettingsAdapterItem<Object> options, SettingsAdapter.ClickListener clickListener){
        tvAccountName.setOnClickListener((v)->{
            clickListener.onAccountNameClicked();
        });
        sdvAccountAvatar.setOnClickListener((v)->{
            clickListener.onUserAvatarClicked();
        });
        //USER
        String userId = (String) options.getObject();
        User mUserAccount = new Select()
                .from(User.class)
                .byIds(userId)
                .querySingle();

        Uri imageUri = mUserAccount.getAvatarUrl();

        // A new controller is built on every bind, so a recycled view loads the current user's
        // avatar; setAutoPlayAnimations makes an animated image start playing once it is loaded.
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(imageUri)
                        .setAutoPlayAnimations(true)
                        .build();
        sdvAccountAvatar.setController(controller);

        // The name is set after the avatar controller; both come from the same user row loaded
        // above.
        tvAccountName.setText(mUserAccount.getName());

        Log.d(TAG, "onBind name: "+mUserAccount.getName());

    }

    private void beautifyViews() {
        tvAccountName.setTypeface(FontFactory.getMedium(itemView.getContext()));
    }
}
