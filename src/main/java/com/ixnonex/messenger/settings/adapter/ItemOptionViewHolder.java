/*
 * Renders one settings option row from a map of keys: a title, an optional description, an
 * optional icon and an optional divider. onBind first resets every view to a default state,
 * because holders are reused, and then fills the views from the map. When the map has a
 * description and a user id, the user is loaded from the database. Depending on the item id, one
 * of that user's fields then replaces the map's description, which stays as the fallback. A tap on
 * the row passes the whole item to the adapter's listener.
 */
package com.ixnonex.messenger.settings.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.raizlabs.android.dbflow.sql.language.Select;

public class ItemOptionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Map keys read by onBind: title and description values must be Strings, the icon value an
     * Integer drawable resource id, the divider value a Boolean, and the user id a String.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_ICON_RES = "icon_res";
    public static final String KEY_HAS_DIVIDER = "has_divider";
    public static final String KEY_FB_PAGE_NAME = "facebook_page_name";
    public static final String KEY_USER_ID = "user_id";

    @Bind(R.id.tv_option_title) TextView tvOptionTitle;
    @Bind(R.id.tv_option_description) TextView tvOptionDescription;
    @Bind(R.id.ll_prefs_option) LinearLayout llPrefsOption;
    @Bind(R.id.iv_option_icon) ImageView ivOptionIcon;
    @Bind(R.id.divider) View divider;

    private String TAG = this.getClass().getSimpleName();

    public ItemOptionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        beautifyViews();
    }

    public static ItemOptionViewHolder create(Context context, ViewGroup viewGroup){
        return new ItemOptionViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_option, viewGroup, false));
    }

    /**
     * Precondition: the map must hold a non-null Boolean under KEY_HAS_DIVIDER, because that value
     * is cast and unboxed at the end.
     */
    public void onBind(SettingsAdapterItem<SimpleArrayMap<String, Object>> options, SettingsAdapter.ClickListener clickListener){
        llPrefsOption.setOnClickListener((v) -> {
            clickListener.onOptionClick(options);
        });
        // Resets state that a previous item may have left on this recycled holder: a faded or
        // disabled row, and visible optional views.
        llPrefsOption.setAlpha(1f);
        // Runs after setOnClickListener, which itself makes the view clickable; the disabled cases
        // below call setClickable(false) later, so it is their choice that stays in effect.
        llPrefsOption.setClickable(true);
        tvOptionTitle.setVisibility(View.GONE);
        tvOptionDescription.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        ivOptionIcon.setVisibility(View.GONE);

        // The title is shown for every item, so hiding it above has no lasting effect; only the
        // optional views stay hidden by default.
        tvOptionTitle.setVisibility(View.VISIBLE);
        tvOptionTitle.setText((String) options.getObject().get(KEY_TITLE));
        // User lookup and description text only happen when the description value is non-null;
        // otherwise the description view stays GONE.
        if(options.getObject().get(KEY_DESCRIPTION) != null){

            //USER
            User mUserAccount = null;
            // Without KEY_USER_ID, or when DBFlow finds no user with that id, mUserAccount stays
            // null and only the map's description is shown.
            if(options.getObject().containsKey(KEY_USER_ID)) {
                String userId = (String) options.getObject().get(KEY_USER_ID);
                mUserAccount = new Select()
                        .from(User.class)
                        .byIds(userId)
                        .querySingle();
            }

            tvOptionDescription.setVisibility(View.VISIBLE);
            // Cleared first so that the emptiness check after the switch can tell whether a case
            // wrote user data. If no case did, or the user value was null, the map's description
            // fills the view.
            tvOptionDescription.setText("");
            if(mUserAccount != null){
                //user settings info
                switch (options.getId()){
                    case SettingsAdapterItem.ID_EMAIL:
                        if(mUserAccount.getEmail() != null){
                            tvOptionDescription.setText(mUserAccount.getEmail());
                        }
                        break;
                    case SettingsAdapterItem.ID_PHONE_NUMBER:
                        if(mUserAccount.getPhoneNumber() != null){
                            tvOptionDescription.setText(String.valueOf(mUserAccount.getPhoneNumber()));
                        }
                        break;
                    case SettingsAdapterItem.ID_PROFESSIONAL_HEADLINE:
                        // A non-searchable user gets a disabled row at 40% opacity, and no
                        // headline text, so the map's description is shown instead.
                        if(!mUserAccount.getIsSearchable()){
                            llPrefsOption.setClickable(false);
                            llPrefsOption.setAlpha(0.4f);
                        } else {
                            if(mUserAccount.getCompanyRole() != null){
                                tvOptionDescription.setText(String.valueOf(mUserAccount.getCompanyRole()));
                            }
                        }
                        break;
                    case SettingsAdapterItem.ID_COMPANY_NAME:
                        // Disabled the same way unless the user is searchable or has user type 4.
                        // For example, a non-searchable user of type 4 still gets an enabled row
                        // that shows the company name.
                        if(!mUserAccount.getIsSearchable() && (mUserAccount.getUserType() != 4)){
                            llPrefsOption.setClickable(false);
                            llPrefsOption.setAlpha(0.4f);
                        } else {
                            if(mUserAccount.getCompanyName() != null){
                                tvOptionDescription.setText(String.valueOf(mUserAccount.getCompanyName()));
                            }
                        }
                        break;
                    case SettingsAdapterItem.ID_WEBSITE_LINK:
                        if(mUserAccount.getWebsite() != null){
                            tvOptionDescription.setText(String.valueOf(mUserAccount.getWebsite()));
                        }
                        break;
                    case SettingsAdapterItem.ID_FORMATTED_ADDRESS:
                        if(mUserAccount.getFormattedAddress() != null){
                            tvOptionDescription.setText(String.valueOf(mUserAccount.getFormattedAddress()));
                        }
                        break;
                    case SettingsAdapterItem.ID_SUPPORT_EMAIL:
                        if(mUserAccount.getSupportEmail() != null) {
                            tvOptionDescription.setText(mUserAccount.getSupportEmail());
                        }
                        break;
                    case SettingsAdapterItem.ID_USERNAME:
                        tvOptionDescription.setText(mUserAccount.getUsername());
                        break;
                    case SettingsAdapterItem.ID_FB_PAGE:
                        // Only when the map has KEY_FB_PAGE_NAME does the page name replace the
                        // title, and a fixed string resource become the description.
                        if(options.getObject().containsKey(KEY_FB_PAGE_NAME)) {
                            tvOptionTitle.setText((String) options.getObject().get(KEY_FB_PAGE_NAME));
                            tvOptionDescription.setText(R.string.pref_description_fb_page_change);
                        }
                        break;
                }
            }
            //this is for static descriptions
            if(tvOptionDescription.getText().toString().isEmpty())
                tvOptionDescription.setText((String) options.getObject().get(KEY_DESCRIPTION));
        }
        // The icon is optional; when absent, the ImageView stays GONE from the reset above.
        if(options.getObject().get(KEY_ICON_RES) != null){
            ivOptionIcon.setVisibility(View.VISIBLE);
            ivOptionIcon.setImageResource((Integer)options.getObject().get(KEY_ICON_RES));
        }
        if((Boolean)options.getObject().get(KEY_HAS_DIVIDER)){
            divider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fonts are set once per holder in the constructor: medium for the title and regular for the
     * description.
     */
    private void beautifyViews() {
        tvOptionTitle.setTypeface(FontFactory.getMedium(itemView.getContext()));
        tvOptionDescription.setTypeface(FontFactory.getRegular(itemView.getContext()));
    }
}
