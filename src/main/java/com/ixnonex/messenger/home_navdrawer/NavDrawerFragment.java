/*
 * Shows the current user's name and avatar at the top of a side drawer and wraps open and close
 * calls on a DrawerLayout handed in from outside. onCreateView inflates the layout, binds the
 * views, sets the font, then fills the name and avatar from the current user. setUp must run
 * before openDrawer, closeDrawer or toggleDrawerState, which use mDrawerLayout directly; only
 * isOpen tolerates it being unset, reporting false.
 */
package com.ixnonex.messenger.home_navdrawer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._api.user.AiryUserApi;
import com.ixnonex.messenger._shared.places_icons.AcctAvatarRender;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class NavDrawerFragment extends Fragment {
	private DrawerLayout mDrawerLayout;
	@Bind(R.id.tv_user_name)
	TextView tvUserName;
	@Bind(R.id.avatar_item)
	View avatarItem;
	private AiryUserApi airyUserApi;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View mContainerView = inflater.inflate(R.layout.frag_nav_drawer, container, false);
		// Binding must precede beautifyViews and the name and avatar code, since all of them read
		// the bound fields.
		ButterKnife.bind(this, mContainerView);
		beautifyViews();
		
		airyUserApi = new AiryUserApi(this.getContext());
		tvUserName.setText(airyUserApi.getCurrentUser().getName());
		
		// Init my avatar
		AcctAvatarRender accountAvatarRender = new AcctAvatarRender.Builder(NavDrawerFragment.this.getContext())
				.setAccountView(avatarItem)
				.avatarUrl(airyUserApi.getCurrentUser().getAvatarUrl())
				.avatarType(airyUserApi.getCurrentUser().getAvatarType())
				.render();
		SimpleDraweeView sdvAccountAvatar = accountAvatarRender.getSdvAvatar();
		final GenericDraweeHierarchy hierarchy = sdvAccountAvatar.getHierarchy();
		// Reuses the rounding settings the avatar renderer applied and sets the overlay colour,
		// which paints the area outside the rounded shape in bg_dark; the hierarchy is written
		// back so the change takes effect.
		RoundingParams roundingParams = hierarchy.getRoundingParams();
		roundingParams.setOverlayColor(ContextCompat.getColor(this.getContext() , R.color.bg_dark));
		hierarchy.setRoundingParams(roundingParams);
		sdvAccountAvatar.setHierarchy(hierarchy);
		
		return mContainerView;
	}
	
	/**
	 * @param drawerLayout a reference to the main menu drawer layout
	 */
	public void setUp(final DrawerLayout drawerLayout) {
		mDrawerLayout = drawerLayout;
	}
	
	// All drawer action
	public boolean isOpen() {
		// The null check lets callers ask before setUp; the drawer is the left-gravity one.
		return ((mDrawerLayout != null) && mDrawerLayout.isDrawerOpen(Gravity.LEFT));
	}
	
	public void toggleDrawerState() {
		// Goes through isOpen, so with no layout set this falls to openDrawer, which needs setUp
		// to have been called.
		if (isOpen()) {
			closeDrawer();
		} else {
			openDrawer();
		}
	}
	
	public void openDrawer() {
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}
	
	public void closeDrawer() {
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}
	
	private void beautifyViews() {
		tvUserName.setTypeface(FontFactory.getMedium(this.getContext()));
	}
}
