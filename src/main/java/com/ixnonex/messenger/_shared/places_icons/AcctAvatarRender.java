package com.ixnonex.messenger._shared.places_icons;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnonex.messenger.R;

/**
 * Shows an account's avatar in an avatar view (the view holding sdv_account_avatar): the
 * account's picture when it has one, and the icon of its place type while the picture loads,
 * when it fails, or when there is none.
 */
public class AcctAvatarRender {

    private final SimpleDraweeView sdvAvatar;

    private AcctAvatarRender(SimpleDraweeView sdvAvatar) {
        this.sdvAvatar = sdvAvatar;
    }

    public SimpleDraweeView getSdvAvatar() {
        return sdvAvatar;
    }

    public static class Builder {

        private View accountView;
        private Uri avatarUrl;
        private String avatarType;
        private Integer placeType;

        public Builder(Context context) {
        }

        public Builder setAccountView(View accountView) {
            this.accountView = accountView;
            return this;
        }

        public Builder avatarUrl(Uri avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        // A place type string, such as "cafe"
        public Builder avatarType(String avatarType) {
            this.avatarType = avatarType;
            return this;
        }

        // A place type code, as PlaceTypeProvider.getPlaceType gives; it wins over avatarType.
        public Builder placeType(int placeType) {
            this.placeType = placeType;
            return this;
        }

        public AcctAvatarRender render() {
            SimpleDraweeView sdv = (SimpleDraweeView) accountView.findViewById(R.id.sdv_account_avatar);
            // Without either, getPlaceType gives 34, the generic "establishment" type.
            int type = placeType != null ? placeType : PlaceTypeProvider.getPlaceType(avatarType);
            int iconRes = PlaceIconProvider.getIconRes(type);

            GenericDraweeHierarchy hierarchy = sdv.getHierarchy();
            hierarchy.setPlaceholderImage(iconRes);
            hierarchy.setFailureImage(iconRes);
            // A user without a picture has an empty url.
            boolean hasPicture = avatarUrl != null && !avatarUrl.toString().isEmpty();
            sdv.setImageURI(hasPicture ? avatarUrl : null);
            return new AcctAvatarRender(sdv);
        }
    }
}
