package com.ixnonex.messenger.settings.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._database.model.User;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.raizlabs.android.dbflow.sql.language.Select;

/**
 * Settings row with a title and a switch. The switch shows the local user's searchable flag (the
 * only switch row is id 11, "show in search"); a toggle goes to the listener with the new state.
 */
public class ItemSwitchViewHolder extends RecyclerView.ViewHolder {
    public static String KEY_TITLE = "title";
    public static String KEY_USER_ID = "user_id";

    TextView tvOptionTitle;
    CompoundButton switchOption;

    public ItemSwitchViewHolder(View itemView) {
        super(itemView);
        tvOptionTitle = ButterKnife.findById(itemView, R.id.tv_option_title);
        switchOption = ButterKnife.findById(itemView, R.id.switch_option);
        beautifyViews();
    }

    public static ItemSwitchViewHolder create(Context context, ViewGroup viewGroup){
        return new ItemSwitchViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_switch, viewGroup, false));
    }

    public void onBind(SettingsAdapterItem<SimpleArrayMap<String, Object>> options, SettingsAdapter.ClickListener clickListener){
        tvOptionTitle.setText((String) options.getObject().get(KEY_TITLE));

        User mUserAccount = new Select()
                .from(User.class)
                .byIds((String) options.getObject().get(KEY_USER_ID))
                .querySingle();

        // The listener is dropped while the stored state is applied, so binding never reports a
        // toggle; only the user's own taps do.
        switchOption.setOnCheckedChangeListener(null);
        switchOption.setChecked(mUserAccount != null && mUserAccount.getIsSearchable());
        switchOption.setOnCheckedChangeListener(
                (buttonView, isChecked) -> clickListener.onSwitchOptionToggled(options, isChecked));
        // A tap anywhere on the row flips the switch.
        itemView.setOnClickListener(v -> switchOption.toggle());
    }

    private void beautifyViews() {
        tvOptionTitle.setTypeface(FontFactory.getMedium(itemView.getContext()));
    }
}
