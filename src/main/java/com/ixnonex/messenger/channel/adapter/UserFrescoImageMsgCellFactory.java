/*
 * Renders Layer messages made of an image, a JPEG preview and a JSON size part as image cells in
 * an Atlas message list. isBindable accepts a message only when isType matches that three-part
 * layout, and parseContent derives Info through getInfo, marking messages whose sender has no user
 * id as type 1. bindCellHolder loads the preview into the holder's drawee, tags the card with the
 * Info and sets gravity and colour. A tap on the card reads the tag back and starts
 * ImageViewerActivity with the preview and full part ids.
 */
package com.ixnonex.messenger.channel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.util.DisplayMetricsUtils;
import com.ixnonex.messenger._shared.util.MessagePartUtils;
import com.ixnonex.messenger._shared.util.ThreePartImageUtils;
import com.ixnonex.messenger.image_viewer.ImageViewerActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.layer.atlas.messagetypes.AtlasCellFactory;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.atlas.util.Log;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Actor;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFrescoImageMsgCellFactory extends AtlasCellFactory<UserFrescoImageMsgCellFactory.CellHolder, UserFrescoImageMsgCellFactory.Info> implements View.OnClickListener {

    /**
     * Reassigned to the newest cell's image view by each createCellHolder call; binding and image
     * loading go through the holder's own field instead.
     */
    @Bind(R.id.sdv_message) SimpleDraweeView sdvMessage;

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Held weakly so the factory does not keep the Activity alive; onClick skips launching once it
     * is gone.
     */
    private final WeakReference<Activity> mActivity;
    private final LayerClient mLayerClient;

    public UserFrescoImageMsgCellFactory(Activity activity, LayerClient layerClient) {
        super(262144);
        this.mActivity = new WeakReference<>(activity);
        this.mLayerClient = layerClient;
    }

    @Override
    public boolean isBindable(Message message) {
        return isType(message);
    }

    @Override
    public CellHolder createCellHolder(ViewGroup cellView, boolean isMe, LayoutInflater layoutInflater) {

        // With attachToRoot true, inflate returns cellView itself, so both bindings search the
        // whole cell container for their ids.
        View v = layoutInflater.inflate(R.layout.item_user_image_message, cellView, true);
        ButterKnife.bind(this, v);
        CellHolder cellHolder = new CellHolder(v, isMe);

        // Sets the sent or received colour up front; bindCellHolder sets it again for type 0 and
        // replaces it with white for type 1.
        cellHolder.cardMessage.setCardBackgroundColor(
                ContextCompat.getColor(cellView.getContext(), isMe ? R.color.message_color_me : R.color.message_color_them)
        );

        return cellHolder;
    }

    @Override
    public Info parseContent(LayerClient layerClient, ParticipantProvider participantProvider, Message message) {

        Actor sender = message.getSender();

        int msgType;

        // messages without a sender user id are shown centered
        if (sender.getUserId() == null) {
            msgType = 1;
        } else {
            msgType = 0;
        }

        return getInfo(message, msgType);

    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void bindCellHolder(final CellHolder cellHolder, Info info, Message message, CellHolderSpecs specs) {

        // The tag carries the Info to onClick; it is null when the size part could not be parsed.
        cellHolder.cardMessage.setTag(info);
        cellHolder.cardMessage.setOnClickListener(this);

        // Only the preview part is loaded into the cell; the full image's part id reaches the
        // viewer through the Info.
        MessagePart part = ThreePartImageUtils.getPreviewPart(message);
        Uri imageUrl = MessagePartUtils.getContentUrlFromPart(part);

        cellHolder.loadImageIntoView(imageUrl);

        // Both cases set gravity and color because holders are reused, and a cell bound as msgType
        // 1 would otherwise keep a white card and centered gravity. Any other value leaves the
        // previous state in place. A size part that could not be read gives no Info and msgType 0.
        switch (info != null ? info.msgType : 0) {
            case 0:
                if(cellHolder.isMe) {
                    cellHolder.llRoot.setGravity(Gravity.RIGHT);
                } else {
                    cellHolder.llRoot.setGravity(Gravity.LEFT);
                }

                cellHolder.cardMessage.setCardBackgroundColor(
                        ContextCompat.getColor(cellHolder.getContext(), cellHolder.isMe ? R.color.message_color_me : R.color.message_color_them)
                );
                break;

            case 1:
                cellHolder.llRoot.setGravity(Gravity.CENTER_HORIZONTAL);
                cellHolder.cardMessage.setCardBackgroundColor(
                        ContextCompat.getColor(cellHolder.getContext(), android.R.color.white)
                );
                break;
        }

    }

    @Override
    public void onClick(View view) {

        // Passed to the viewer on every click, before the activity and tag checks.
        ImageViewerActivity.init(mLayerClient);

        Activity activity = mActivity.get();
        // An image without Info has no part ids to open in the viewer.
        if (activity != null && view.getTag() != null) {
            Info info = (Info)view.getTag();

            Intent intent = new Intent(activity, ImageViewerActivity.class);
            // The ids travel as separate extras because writeToParcel keeps only the four ints, so
            // the Info extra arrives with null ids.
            intent.putExtra("previewId", info.previewPartId);
            intent.putExtra("fullId", info.fullPartId);
            intent.putExtra("info", info);

            // Scene transitions need API 21; there the tapped card is shared with the viewer under
            // the transition name "image".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, view, "image");
                activity.startActivity(intent, options.toBundle());
            } else {
                activity.startActivity(intent);
            }

        }

    }

    /**
     * Keeps the three bound views plus the inflated root, whose Context drives colour lookups and
     * the Fresco hierarchy; isMe is fixed when the holder is created and decides side and colour
     * on every bind.
     */
    static class CellHolder extends AtlasCellFactory.CellHolder {

        boolean isMe;

        @Bind(R.id.ll_root) LinearLayout llRoot;
        @Bind(R.id.sdv_message) SimpleDraweeView sdvMessage;
        @Bind(R.id.card_message) CardView cardMessage;

        View mView;

        public CellHolder(View view, boolean isMe) {
            mView = view;
            ButterKnife.bind(this, view);
            this.isMe = isMe;

        }

        /**
         * Builds a fresh controller and hierarchy on every bind, so a reused holder drops its
         * previous image request; animated images play automatically and images are
         * center-cropped.
         */
        public void loadImageIntoView(Uri imageUri) {

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(imageUri)
                    .setAutoPlayAnimations(true)
                    .build();

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setProgressBarImage(getProgDrawable())
                    .build();

            sdvMessage.setHierarchy(hierarchy);
            sdvMessage.setController(controller);
        }

        /**
         * Accent-coloured progress bar on a transparent track, inset by 8 dp converted to pixels
         * and hidden while progress is zero.
         */
        private ProgressBarDrawable getProgDrawable() {

            ProgressBarDrawable progressBarDrawable = new ProgressBarDrawable();
            progressBarDrawable.setColor(ContextCompat.getColor(getContext(), R.color.accent));
            progressBarDrawable.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            progressBarDrawable.setPadding(DisplayMetricsUtils.dpToPx(8));
            progressBarDrawable.setHideWhenZero(true);

            return progressBarDrawable;
        }

        public Context getContext() {
            return mView.getContext();
        }

    }



    public static boolean isType(Message message) {


        List<MessagePart> parts = message.getMessageParts();
        if (parts.size() != 3) return false;
        if (!parts.get(0).getMimeType().startsWith("image/")) return false;
        if (!parts.get(1).getMimeType().equals("image/jpeg+preview")) return false;
        if (!parts.get(2).getMimeType().equals("application/json+imageSize")) return false;
        return true;
    }

    /**
     * Reads orientation, width and height from the size part's JSON, for example
     * {"orientation":0,"width":640,"height":480}, plus the preview and full part ids. The bytes
     * are decoded with the platform default charset. A missing key or malformed JSON raises
     * JSONException and yields null; other exceptions propagate.
     */
    public static Info getInfo(Message message, int msgType) {
        try {

            Info info = new Info();

            MessagePart infoPart = ThreePartImageUtils.getInfoPart(message);
            JSONObject infoJson = new JSONObject(new String(infoPart.getData()));
            info.orientation = infoJson.getInt("orientation");
            info.width = infoJson.getInt("width");
            info.height = infoJson.getInt("height");
            info.previewPartId = ThreePartImageUtils.getPreviewPart(message).getId();
            info.fullPartId = ThreePartImageUtils.getFullPart(message).getId();
            info.msgType = msgType;

            return info;
        } catch (JSONException e) {
            // Logs only when ERROR is loggable; bindCellHolder and onClick handle the null.
            if (Log.isLoggable(android.util.Log.ERROR)) Log.e(e.getMessage(), e);
            return null;
        }
    }


    /**
     * Parsed content for one image message, stored as the card's tag and passed to the viewer as a
     * Parcelable extra.
     */
    public static class Info implements ParsedContent, Parcelable {
        public int orientation;
        public int width;
        public int height;
        public Uri previewPartId;
        public Uri fullPartId;
        public int msgType;

        @Override
        public int sizeOf() {
            // Counts 12 bytes of ints plus the encoded lengths of both URI strings; two 40-byte
            // ids give 12 + 40 + 40 = 92.
            return 2 * 4 + 4 + fullPartId.toString().getBytes().length + previewPartId.toString().getBytes().length;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only the four ints are written, in this order, and createFromParcel reads them back in
         * the same order; changing one side without the other shifts every field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(orientation);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(msgType);
        }

        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel source) {
                Info info = new Info();
                info.orientation = source.readInt();
                info.width = source.readInt();
                info.height = source.readInt();
                info.msgType = source.readInt();
                return info;
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };
    }
}
