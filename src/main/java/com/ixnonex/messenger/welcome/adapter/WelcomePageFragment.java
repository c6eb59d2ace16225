/*
 * Displays one page of the welcome pager, chosen by a page index. newInstance stores the index in
 * the fragment arguments, onCreate reads it into pageNumber, and onCreateView then inflates
 * item_welcome_page, binds the views, sets fonts and fills in content for that index. The layout
 * holds two alternative blocks, a logo block and an illustration with title and caption, and
 * setLogoViewMode shows exactly one of them. Because onCreateView depends on pageNumber, the index
 * must already be in the arguments when onCreate runs.
 */
package com.ixnonex.messenger.welcome.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger._shared.viewanimations.YoYo;

public class WelcomePageFragment extends Fragment {

    public static final String KEY_PAGE_NUM = "page";

    @Bind(R.id.iv_page)
    ImageView ivPage;
    @Bind(R.id.tv_page_title)
    TextView tvTitle;
    @Bind(R.id.tv_page_caption)
    TextView tvCaption;
    @Bind(R.id.item_airy_logo)
    View itemAiryLogo;
    @Bind(R.id.tv_logo_title)
    TextView tvTitleLogo;
    @Bind(R.id.tv_logo_caption)
    TextView tvCaptionLogo;

    /**
     * Starts at 0 and is overwritten in onCreate; a bundle without the key also gives 0, which
     * selects the logo page.
     */
    private int pageNumber = 0;

    /**
     * The index goes into the arguments rather than a constructor so that it is restored when the
     * system recreates the fragment.
     */
    public static WelcomePageFragment newInstance(int page) {
        WelcomePageFragment pageFragment = new WelcomePageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_PAGE_NUM, page);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageNumber = getArguments().getInt(KEY_PAGE_NUM, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.item_welcome_page, container, false);
        // Binding must come before beautifyViews and the switch, because both use the bound
        // fields.
        ButterKnife.bind(this, rootView);

        beautifyViews();

        // Only 0, 1 and 2 are handled; any other index leaves both blocks with their inflated
        // visibility and sets no text or image.
        switch (pageNumber){
            case 0:
                setLogoViewMode(true);
                // The 800 ms fade-in plays each time onCreateView builds this page, not only on
                // the first display.
                YoYo.with(Techniques.FadeInUp).duration(800).playOn(itemAiryLogo);
                tvTitleLogo.setText(getString(R.string.title_consumer_page1));
                tvCaptionLogo.setText(getString(R.string.caption_consumer_page1));
                break;
            case 1:
                setLogoViewMode(false);
                ivPage.setImageResource(R.drawable.il_msg_businesses);
                tvTitle.setText(getString(R.string.title_consumer_page2));
                tvCaption.setText(getString(R.string.caption_consumer_page2));
                break;

            case 2:
                setLogoViewMode(false);
                ivPage.setImageResource(R.drawable.il_local_businesses);
                tvTitle.setText(getString(R.string.title_consumer_page3));
                tvCaption.setText(getString(R.string.caption_consumer_page3));
                break;
        }

        return rootView;
    }

    /**
     * True shows only the logo block; false hides it and shows the image, title and caption. Each
     * page calls this explicitly, so no page relies on the layout's default visibility.
     */
    private void setLogoViewMode(boolean logoViewMode){
        if (logoViewMode){
            itemAiryLogo.setVisibility(View.VISIBLE);
            ivPage.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            tvCaption.setVisibility(View.GONE);
        }
        else{
            itemAiryLogo.setVisibility(View.GONE);
            ivPage.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvCaption.setVisibility(View.VISIBLE);
        }
    }

    private void beautifyViews(){
        tvTitle.setTypeface(FontFactory.getMedium(getContext()));
        tvCaption.setTypeface(FontFactory.getMedium(getContext()));
        tvTitleLogo.setTypeface(FontFactory.getMedium(getContext()));
        tvCaptionLogo.setTypeface(FontFactory.getMedium(getContext()));
    }
}
