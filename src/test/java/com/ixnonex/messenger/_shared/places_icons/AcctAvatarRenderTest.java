/*
 * Checks that the avatar renderer binds the SimpleDraweeView found inside an account view and does
 * one of two things: it points the drawee's Fresco controller at the avatar URL, or, when the URL
 * is empty, makes no request and shows the icon for the place type. The same view is rendered
 * twice, so the second render must replace what the first one set. The helper at the bottom walks
 * the drawee's drawable tree to learn which resource each leaf was created from.
 */
package com.ixnonex.messenger._shared.places_icons;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnonex.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The plain Application: these pieces need none of the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AcctAvatarRenderTest {

    @Test
    public void loadsAvatarUrlOrShowsPlaceTypeIcon() {
        Application app = RuntimeEnvironment.getApplication();
        // Fresco has to be initialized before the SimpleDraweeView below is constructed, because a
        // drawee view gets its controller builder from Fresco when it is created.
        Fresco.initialize(app);
        FrameLayout avatarItem = new FrameLayout(app);
        SimpleDraweeView sdv = new SimpleDraweeView(app);
        // The renderer finds the drawee inside the account view by this id, and the assertSame
        // below confirms it found this exact view.
        sdv.setId(R.id.sdv_account_avatar);
        avatarItem.addView(sdv);
        String url = "http://127.0.0.1:1337/parse/files/messenger/pic.jpg";

        AcctAvatarRender render = new AcctAvatarRender.Builder(app).setAccountView(avatarItem)
                .avatarUrl(Uri.parse(url)).avatarType("cafe").render();
        assertSame(sdv, render.getSdvAvatar());
        // The test relies on the controller's toString including its image request, so "uri="
        // followed by the URL shows that a request was set up for the avatar.
        assertTrue(sdv.getController().toString().contains("uri=" + url));

        // A user without a picture has an empty url: no request, the cafe icon stays.
        new AcctAvatarRender.Builder(app).setAccountView(avatarItem)
                .avatarUrl(Uri.parse("")).avatarType("cafe").render();
        // The view and its controller are the same as in the first render, so this passes only if
        // the empty URL cleared the earlier request.
        assertFalse(sdv.getController().toString().contains("uri="));
        int cafeIcon = PlaceIconProvider.getIconRes(PlaceTypeProvider.getPlaceType("cafe"));
        assertTrue(shows(sdv.getHierarchy().getTopLevelDrawable(), cafeIcon));
        // This guards against a match on just any place icon: the icon resource for type 34 must
        // not be found in the tree.
        assertFalse(shows(sdv.getHierarchy().getTopLevelDrawable(), PlaceIconProvider.getIconRes(34)));
    }

    /**
     * Recurses through forwarding drawables and through every layer of an array drawable. A leaf
     * matches when Robolectric recorded it as inflated from iconRes, and a null layer counts as no
     * match.
     */
    private static boolean shows(Drawable drawable, int iconRes) {
        if (drawable == null) {
            return false;
        }
        if (drawable instanceof ForwardingDrawable) {
            return shows(((ForwardingDrawable) drawable).getDrawable(), iconRes);
        }
        if (drawable instanceof ArrayDrawable) {
            ArrayDrawable layers = (ArrayDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                if (shows(layers.getDrawable(i), iconRes)) {
                    return true;
                }
            }
            return false;
        }
        return shadowOf(drawable).getCreatedFromResId() == iconRes;
    }
}
