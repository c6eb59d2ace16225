/*
 * Shows the profile owner at the top of the list. The item's object is a user id, and the matching
 * User row is loaded from the local database on the calling thread during bind. The avatar is
 * rendered with a primary-coloured overlay, then the name is shown, and a caption is added only
 * for personal users.
 */
package com.ixnonex.messenger.profile.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.ixnonex.messenger._shared.places_icons.AcctAvatarRender;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.util.UserCopyUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raizlabs.android.dbflow.sql.language.Select;

public class ItemHeaderViewHolder extends RecyclerView.ViewHolder {

    private String TAG = getClass().getSimpleName();

    @Bind(R.id.tv_account_name)
    TextView tvAccountName;
    @Bind(R.id.tv_account_description)
    TextView tvAccountDescription;
    @Bind(R.id.avatar_item)
    View itemAvatar;


    public ItemHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        beautifyViews();
    }

    public static ItemHeaderViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_profile_header, parent, false);
        return new ItemHeaderViewHolder(view);
    }


    public void onBind(ProfileAdapterItem<Object> item, ProfileAdapter.ClickListener listener) {


        // The item object must be a String id; any other type throws ClassCastException.
        String userId = (String) item.getObject();
         // A User with this id must already be stored, because the fields below are read without a
         // null check.
         User user = new Select().from(User.class).byIds(userId).querySingle();

        // The builder draws the avatar into itemAvatar from the user's avatar url and avatar type.
        AcctAvatarRender accountAvatarRender = new AcctAvatarRender.Builder(itemView.getContext())
                .setAccountView(itemAvatar)
                .avatarUrl(user.getAvatarUrl())
                .avatarType(user.getAvatarType())
                .render();

        SimpleDraweeView sdvAccountAvatar = accountAvatarRender.getSdvAvatar();
        GenericDraweeHierarchy hierarchy = sdvAccountAvatar.getHierarchy();
        // The existing rounding params are changed and written back. The hierarchy must already
        // have rounding params, since they are used without a check.
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        roundingParams.setOverlayColor(ContextCompat.getColor(itemView.getContext(), R.color.primary));
        hierarchy.setRoundingParams(roundingParams);
        sdvAccountAvatar.setHierarchy(hierarchy);

        tvAccountName.setText(user.getName());

        // Hidden on every bind so a recycled header drops an earlier caption; it is shown again
        // only when a non-null caption is found below.
        tvAccountDescription.setVisibility(View.GONE);

        // user type 1 is a personal user
        if(user.getUserType() == 1 ){
            String caption = UserCopyUtils.getPersonalUserCaption(user, itemView.getContext());
            if(caption!=null) {
                tvAccountDescription.setVisibility(View.VISIBLE);
                tvAccountDescription.setText(caption);
            }
        }

        Log.d(TAG,"onBind name: " + user.getName());
    }

    /**
     * Name and description fonts are set once, when the holder is built.
     */
    private void beautifyViews() {
        tvAccountName.setTypeface(FontFactory.getMedium(itemView.getContext()));
        tvAccountDescription.setTypeface(FontFactory.getRegular(itemView.getContext()));
    }
}
