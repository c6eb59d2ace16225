/*
 * Holds the one TextView of a filter spinner row and styles it for its filter kind. create
 * inflates the closed-spinner layout and createDropDown the drop-down layout; both bind tv_option
 * through ButterKnife in the private constructor. onBind resets font, drawable and colour on each
 * call, because rows are reused across filter kinds, then sets the text by view type: all
 * contacts, a tag's text, or the accented manage-tags entry with an edit icon.
 */
package com.ixnonex.messenger.contacts.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.Tag;
import com.ixnonex.messenger._shared.util.FontFactory;

class FilterSpinnerViewHolder {

    // Views
    @Bind(R.id.tv_option)
    TextView tv_option;

    private final View itemView;

    private FilterSpinnerViewHolder(View itemView) {
        this.itemView = itemView;
        // Must come before beautifyViews, which reads tv_option.
        ButterKnife.bind(this, this.itemView);
        beautifyViews();
    }

    public static FilterSpinnerViewHolder create(Context context, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.spinner_item, viewGroup, false);
        FilterSpinnerViewHolder filterSpinnerViewHolder = new FilterSpinnerViewHolder(itemView);
        // onBind sets body_dark again for non-drop-down rows, so this colour only holds until the
        // first bind.
        filterSpinnerViewHolder.tv_option.setTextColor(ContextCompat.getColor(context, R.color.body_dark));
        return filterSpinnerViewHolder;
    }

    static FilterSpinnerViewHolder createDropDown(Context context, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_filter_item, viewGroup, false);
        FilterSpinnerViewHolder filterSpinnerViewHolder = new FilterSpinnerViewHolder(itemView);
        return filterSpinnerViewHolder;
    }

    /**
     * Binds the filter item; view types: 0 = all contacts, 1 = tag, 2 = manage tags.
     */
    public void onBind(FilterAdapterItem filterAdapterItem, boolean isDropDownView) {
        // Reset on every call because case 2 switches a reused view to the medium font.
        tv_option.setTypeface(FontFactory.getRegular(getContext()));
        // Clears the edit icon a recycled "Manage tags" row may carry.
        tv_option.setCompoundDrawables(null, null, null, null);

        // Drop-down rows use the body colour and the closed view body_dark; case 2 then overrides
        // either with the accent colour.
        if (isDropDownView) {
            tv_option.setTextColor(ContextCompat.getColor(getContext(), R.color.body));
        } else {
            tv_option.setTextColor(ContextCompat.getColor(getContext(), R.color.body_dark));
        }

        switch (filterAdapterItem.getViewType()) {
            case 0:
                tv_option.setText(getContext().getString(R.string.all_contacts));
                break;

            case 1:
                // Type 1 items must carry a Tag; any other object fails this cast.
                Tag tag = (Tag) filterAdapterItem.getObject();
                tv_option.setText(tag.getTagText());
                break;

            case 2:
                tv_option.setText(R.string.manage_tags);
                tv_option.setTypeface(FontFactory.getMedium(getContext()));
                tv_option.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
                tv_option.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_edit_accent_24dp), null);
                break;
        }


    }

    private Context getContext() {
        return itemView.getContext();
    }

    public View getItemView() {
        return itemView;
    }

    private void beautifyViews() {
        tv_option.setTypeface(FontFactory.getRegular(itemView.getContext()));
    }

}
