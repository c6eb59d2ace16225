/*
 * Splits the search screen into a view and a presenter. SearchActivity implements View and calls
 * UserActionsListener, which SearchPresenter implements. The activity calls onCreate,
 * constructReactiveLocationProvider, setSearchInputListener and getAdapterItems in that order
 * during its own onCreate, and onStop when it stops; the presenter answers through View methods.
 */
package com.ixnonex.messenger.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.ixnonex.messenger.search.adapter.SearchAdapterItem;
import com.google.android.gms.location.places.Place;

import java.util.ArrayList;

public interface SearchContract {

    /**
     * The presenter reaches the screen only through these methods, so the activity can also be
     * handed over as a Context or Activity.
     */
    interface View {
        Context getContext();
        Activity getActivity();

        void setClaimBusinessModeUI(boolean isClaimBusinessMode);

        void addItemsToAdapter(ArrayList<SearchAdapterItem> items);
        void addGooglePlaceToAdapter(Place place);

        void showClearTextIcon();
        void hideClearTextIcon();

        void showLoading();
        void hideLoading();
        /**
         * zeroType is one of the ZERO_TYPE constants on SearchActivity; messageExtra fills the
         * body text of the result and error cards.
         */
        void showZeroState(boolean withAnimation, int zeroType, @Nullable String messageExtra);
        void hideZeroState(boolean withAnimation);

        // open intents for onClick in recyclerview
        void openChannelIntent(String participantId, String participantName, Bundle participantPlacesExtras, Integer participantType);
        void openProfileIntent(String participantId, String participantName, Bundle participantPlacesExtras, Integer participantType);
    }

    interface UserActionsListener {
        void onCreate(Bundle savedState, Bundle intentExtras);

        void constructReactiveLocationProvider();

        void setSearchInputListener(EditText etSearchField);

        /**
         * The activity builds its adapter from this list.
         */
        ArrayList<SearchAdapterItem> getAdapterItems();

        void onResultClicked(SearchAdapterItem item);

        /**
         * The activity reads this when opening a profile and passes it on.
         */
        boolean isClaimMode();

        void onStop();
    }
}
