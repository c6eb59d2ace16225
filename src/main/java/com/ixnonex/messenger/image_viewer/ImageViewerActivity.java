/*
 * Shows one image stored as a Layer message part in a pannable, zoomable view. The static init
 * must run with a LayerClient first: it sets up both decoders and the client that onResume and
 * onPause use. onCreate reads the part ids and optional size and orientation info from the intent,
 * shows a spinner and hands the sources to the view. The image-event callbacks hide the spinner on
 * load or on any error, and the progress callbacks only log errors for the shown part.
 */
package com.ixnonex.messenger.image_viewer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView;
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator;
import com.ixnonex.messenger._shared.viewanimations.Techniques;
import com.ixnonex.messenger.channel.adapter.UserFrescoImageMsgCellFactory;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.layer.atlas.util.imagepopup.MessagePartDecoder;
import com.layer.atlas.util.imagepopup.MessagePartRegionDecoder;
import com.layer.sdk.LayerClient;
import com.layer.sdk.listeners.LayerProgressListener;
import com.layer.sdk.messaging.MessagePart;

public class ImageViewerActivity extends Activity implements
		SubsamplingScaleImageView.OnImageEventListener,
		LayerProgressListener.BackgroundThread.Weak {
	private final String TAG = getClass().getSimpleName();

	@Bind(R.id.iv_photo)
	SubsamplingScaleImageView ivPhoto;
	@Bind(R.id.cpv_viewer)
	CircleProgressView cpvViewer;

	/**
	 * Static, so shared by every instance; only init sets it.
	 */
	private static LayerClient sLayerClient;
	private Uri mMessagePartId;

	@Override
	protected void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.act_image_viewer);
		ButterKnife.bind(this);

		ivPhoto.setPanEnabled(true);
		ivPhoto.setZoomEnabled(true);
		ivPhoto.setDoubleTapZoomDpi(160);
		ivPhoto.setMinimumDpi(80);
		// These decoders let the view read message-part URIs through Layer; they are set before
		// any setImage call.
		ivPhoto.setBitmapDecoderClass(MessagePartDecoder.class);
		ivPhoto.setRegionDecoderClass(MessagePartRegionDecoder.class);

		Intent intent = getIntent();
		// With no intent nothing is loaded and the spinner is never shown.
		if (intent != null) {
			mMessagePartId = intent.getParcelableExtra("fullId");
			Uri previewId = intent.getParcelableExtra("previewId");
			UserFrescoImageMsgCellFactory.Info info = intent.getParcelableExtra("info");

			showLoading();

			// Without a preview or info the full image loads alone, with no known size or
			// orientation.
			if (previewId == null || info == null) {
				ivPhoto.setImage(ImageSource.uri(mMessagePartId));
				ivPhoto.setOnImageEventListener(this);
				return;
			}

			// Orientation codes map 0 to 0°, 1 to 180°, 3 to 90° and 2 to 270°. For the quarter
			// turns width and height are swapped, so info of 4000 by 3000 with code 3 gives
			// dimensions 3000 by 4000.
			switch (info.orientation) {
			case 0:
				ivPhoto.setOrientation(SubsamplingScaleImageView.ORIENTATION_0);
				ivPhoto.setImage(ImageSource.uri(mMessagePartId).dimensions(info.width, info.height),
						ImageSource.uri(previewId));
				break;
			case 1:
				ivPhoto.setOrientation(SubsamplingScaleImageView.ORIENTATION_180);
				ivPhoto.setImage(ImageSource.uri(mMessagePartId).dimensions(info.width, info.height),
						ImageSource.uri(previewId));
				break;
			case 3:
				ivPhoto.setOrientation(SubsamplingScaleImageView.ORIENTATION_90);
				ivPhoto.setImage(ImageSource.uri(mMessagePartId).dimensions(info.height, info.width),
						ImageSource.uri(previewId));
				break;
			case 2:
				ivPhoto.setOrientation(SubsamplingScaleImageView.ORIENTATION_270);
				ivPhoto.setImage(ImageSource.uri(mMessagePartId).dimensions(info.height, info.width),
						ImageSource.uri(previewId));
				break;
			// Any other code sets no image, so the spinner stays up.
			default:
				break;
			}

			ivPhoto.setOnImageEventListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listens to progress with no specific part while visible; onPause undoes it, so both need
		// init to have set sLayerClient.
		sLayerClient.registerProgressListener(null, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sLayerClient.unregisterProgressListener(null, this);
	}

	public static void init(final LayerClient layerClient) {
		sLayerClient = layerClient;
		MessagePartDecoder.init(sLayerClient);
		MessagePartRegionDecoder.init(sLayerClient);
	}

	private void showLoading() {
		IndeterminateAnimator.show(cpvViewer, Techniques.FadeIn);
	}

	private void hideLoading() {
		IndeterminateAnimator.hide(cpvViewer, Techniques.FadeOut);
	}

	/**
	 * Left empty: the spinner waits for onImageLoaded or an error.
	 */
	@Override
	public void onReady() {
	}

	@Override
	public void onImageLoaded() {
		hideLoading();
	}

	@Override
	public void onPreviewLoadError(Exception e) {
		Log.d(TAG, "onPreviewLoadError: e " + e.getMessage(), e);
		hideLoading();
	}

	@Override
	public void onImageLoadError(Exception e) {
		Log.d(TAG, "onImageLoadError: e " + e.getMessage(), e);
		hideLoading();
	}

	@Override
	public void onPreviewReleased() {
	}

	@Override
	public void onTileLoadError(Exception e) {
		// Logs under the same text as a full-image error, so tile failures look the same in the
		// log.
		Log.d(TAG, "onImageLoadError: e " + e.getMessage(), e);
		hideLoading();
	}

	@Override
	public void onProgressStart(final MessagePart messagePart, final LayerProgressListener.Operation operation) {
	}

	@Override
	public void onProgressUpdate(final MessagePart messagePart, final LayerProgressListener.Operation operation, final long progress) {
	}

	@Override
	public void onProgressComplete(final MessagePart messagePart, final LayerProgressListener.Operation operation) {
	}

	@Override
	public void onProgressError(final MessagePart messagePart, final LayerProgressListener.Operation operation, final Throwable cause) {
		// Errors from other downloads are ignored by comparing ids; this only logs and leaves the
		// spinner as it is.
		if (messagePart.getId().equals(mMessagePartId)) {
			Log.d(TAG, "onProgressError: e " + cause.getMessage(), cause);
		}
	}
}
