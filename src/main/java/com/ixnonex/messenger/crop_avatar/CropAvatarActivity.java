/*
 * Lets the user crop a chosen picture into a circular avatar and returns the result to the caller.
 * onStart reads the image URI from the launching intent, asks the presenter for a thumbnail and
 * shows it in the crop view. onDoneCrop crops, has the presenter save the bitmap and returns its
 * URI with RESULT_OK. Cancel, back, load failures and presenter-reported errors set cropCancelled
 * instead, and onStop uses that flag to free the bitmaps and end with RESULT_CANCELED. The
 * presenter gets this activity as its View, which lets it report errors and change the flag.
 */
package com.ixnonex.messenger.crop_avatar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnonex.messenger.R;
import com.ixnonex.messenger._shared.custom_views.Toaster;
import com.ixnonex.messenger._shared.util.FontFactory;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.IOException;

public class CropAvatarActivity extends Activity implements CropAvatarContract.View {
    @Bind(R.id.cropImageView) CropImageView cropImageView;
    @Bind(R.id.btn_finished_crop) TextView tvDoneCropButton;
    @Bind(R.id.btn_cancel_crop) TextView tvCancelCropButton;
    @Bind(R.id.ll_act_crop_avatar) View actCropAvatarLayout;

    private CropAvatarContract.UserActionsListener mActionsListener;
    private String TAG = getClass().getSimpleName();
    private Bitmap bitmap;
    private Bitmap croppedBitmap;

    private Uri imageUri;
    private Intent intent;
    /**
     * Shared by the exit paths: true means onStop frees the bitmaps and finishes with
     * RESULT_CANCELED. onDoneCrop sets it to false so its RESULT_OK is left in place.
     */
    private boolean cropCancelled = false;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.act_crop_avatar);
        ButterKnife.bind(this);
        mActionsListener = new CropAvatarPresenter(this);
        // Runs after binding because it styles the bound buttons and crop view.
        beautifyViews();
    }

    @Override public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the null check loads the
        // thumbnail only once and returning from another screen keeps the current image.
        if (bitmap == null) {
            // If we get an image fed in, use that URI
            intent = getIntent();
            if (intent != null) {
                imageUri = intent.getData();
            } else {
                Toaster.toast(CropAvatarActivity.this,
                        "No Image Selected",
                        Toaster.LENGTH_MEDIUM);
                setResult(RESULT_CANCELED, getIntent());
                cropCancelled = true;
                finish();
            }

            try {
                bitmap = mActionsListener.getThumbnail(imageUri);
            } catch (IOException e) {
                Toaster.toast(CropAvatarActivity.this,
                        "Unable to read image file.",
                        Toaster.LENGTH_MEDIUM);
                setResult(RESULT_CANCELED, getIntent());
                cropCancelled = true;
                finish();
            }

            cropImageView.setImageBitmap(bitmap);
            cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
        }
    }

    // Clean up
    @Override public void onStop() {
        super.onStop();
        if (cropCancelled) {
            cleanBitmaps();
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    /**
     * Marks the exit as a cancel, so the onStop that follows the back navigation frees the bitmaps
     * and sets RESULT_CANCELED.
     */
    @Override public void onBackPressed() {
        cropCancelled = true;
        super.onBackPressed();
    }

    @OnClick(R.id.btn_finished_crop) public void onDoneCrop() {
        croppedBitmap = cropImageView.getCroppedBitmap();
        Intent resultIntent = new Intent();
        Uri croppedImageUri = mActionsListener.saveBitmapToDevice(croppedBitmap);
        // If saving returns null, nothing else happens: no result is set and the activity stays
        // open.
        if (croppedImageUri != null) {
            resultIntent.setData(croppedImageUri);
            setResult(RESULT_OK, resultIntent);
            cleanBitmaps();
            cropCancelled = false; // Don't run tasks onStop
            finish();
        }
    }

    @OnClick(R.id.btn_cancel_crop) public void onCancelCrop() {
        cleanBitmaps();
        setResult(RESULT_CANCELED, getIntent());
        cropCancelled = true; // Run Task on onStop
        finish();
    }

    /**
     * Only code 0 is handled; it toasts the decoding error, marks the crop cancelled and finishes.
     * Any other code does nothing.
     */
    @Override public void handleError(int errorType) {
        switch(errorType) {
            case 0:
                Toaster.toast(this, R.string.error_decoding_image, Toaster.LENGTH_MEDIUM);
                setResult(RESULT_CANCELED, getIntent());
                setCropCancelled(true);
                finish();
                break;
        }
    }


    /**
     * Drops the crop view reference and recycles both bitmaps. Recycled bitmaps cannot be drawn
     * again, and each caller finishes the activity right after.
     */
    public void cleanBitmaps() {
        if (cropImageView != null) {
            cropImageView = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (croppedBitmap != null) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
    }

    /**
     * Lets the presenter mark the crop as cancelled, so onStop does the cleanup.
     */
    @Override public void setCropCancelled(boolean cropCancelled) {
        this.cropCancelled = cropCancelled;
    }

    @Override public Context getContext() {
        return this;
    }

    private void beautifyViews() {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect, and
        // both exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary_dark));
        }
        int bgColor = ContextCompat.getColor(this, R.color.black);
        int textColor = ContextCompat.getColor(this, R.color.body_dark);

        tvDoneCropButton.setTypeface(FontFactory.getMedium(this));
        tvDoneCropButton.setTextColor(textColor);
        tvCancelCropButton.setTypeface(FontFactory.getMedium(this));
        tvCancelCropButton.setTextColor(textColor);
        cropImageView.setFrameColor(ContextCompat.getColor(this, R.color.primary_dark));
        cropImageView.setHandleColor(ContextCompat.getColor(this, R.color.primary));
        cropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
        cropImageView.setHandleSizeInDp(8);
        cropImageView.setTouchPaddingInDp(16);

        // Paints the window's root view, not just this layout, so the area around the crop view is
        // black too.
        actCropAvatarLayout.getRootView().setBackgroundColor(bgColor);
    }
}
