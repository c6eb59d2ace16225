/*
 * Holds the company-name-and-avatar step of sign-up. At construction it binds views, shows the
 * add-photo placeholder with the avatar hidden, and sends taps on the photo area through a
 * storage-permission check to the activity's avatar picker. The activity hands the cropped image
 * back through croppedAvatarReturned, which stores its URI and swaps the placeholder for the
 * image. saveState and restoreState keep the name and, only when one was chosen, the avatar URI,
 * applying the same visibility swap on restore.
 */
package com.ixnonex.messenger.auth.signup.pro

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnonex.messenger.R
import com.ixnonex.messenger._shared.util.FontFactory
import com.facebook.drawee.view.SimpleDraweeView
import com.rengwuxian.materialedittext.MaterialEditText
import com.tbruyelle.rxpermissions.RxPermissions

class Form2(private val formView: View,
            private val mActivityView: ProSignupContract.View) {

    val KEY_COMPANY_NAME = "company_name"
    val KEY_AVATAR_URI = "avatar_uri"

    private val context: Context
    private val rxPermissions: RxPermissions

    private lateinit var tvTitle: TextView
    private lateinit var etCompanyName: MaterialEditText

    private lateinit var sdvAvatar: SimpleDraweeView
    private lateinit var rlAddPhoto: RelativeLayout
    private lateinit var ivAddPhoto: ImageView
    private lateinit var ivAddPhotoIcon: ImageView

    var avatarUri: Uri? = null
        private set

    init {
        context = formView.context
        rxPermissions = RxPermissions.getInstance(context)

        findViews()

        beautifyViews()

        // Initial state: placeholder image and icon visible, avatar view gone until a picture is
        // returned or restored.
        ivAddPhoto.setVisibility(View.VISIBLE)
        ivAddPhotoIcon.setVisibility(View.VISIBLE)
        sdvAvatar.setVisibility(View.GONE)

        rlAddPhoto.setOnClickListener { onUserAvatarClicked() }
    }

    fun getCompanyName() = etCompanyName.text.toString()

    /**
     * Synchronous, unlike Form1's network-backed check. Only the name is checked, and the avatar
     * is optional.
     */
    fun checkIsValid(): Boolean {
        var isValid = true

        // check if company name is not empty
        if (etCompanyName.text.toString().length == 0) {
            etCompanyName.error = context.getString(R.string.error_cannot_be_empty)

            isValid = false
        }

        return isValid
    }

    fun onUserAvatarClicked() {
        // Both read and write storage must already be granted to open the picker directly. If
        // either is missing, both are requested.
        if (rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mActivityView.openAvatarPickerIntent()
        } else {
            // The request emits one combined flag. The picker opens only when every requested
            // permission is granted, and a denial does nothing.
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted ->
                if (granted!!) {
                    mActivityView.openAvatarPickerIntent()
                }
            }
        }
    }

    fun croppedAvatarReturned(intent: Intent) {
        // If the returned intent carries no data, avatarUri becomes null and saveState leaves the
        // avatar key out.
        avatarUri = intent.data

        sdvAvatar.visibility = View.VISIBLE
        sdvAvatar.setImageURI(avatarUri)

        ivAddPhoto.visibility = View.GONE
        ivAddPhotoIcon.visibility = View.GONE
    }

    val saveState: Bundle
        get() {
            val outState = Bundle()
            outState.putString(KEY_COMPANY_NAME, etCompanyName.text.toString())

            // The key is written only when an avatar exists, which lets restoreState use
            // containsKey to decide whether to show the image.
            if (avatarUri != null) {
                outState.putParcelable(KEY_AVATAR_URI, avatarUri)
            }

            return outState
        }

    fun restoreState(savedState: Bundle) {
        etCompanyName.setText(savedState.getString(KEY_COMPANY_NAME))

        // Without a saved avatar, the views keep whatever visibility they already have, normally
        // the placeholder set in init.
        if (savedState.containsKey(KEY_AVATAR_URI)) {
            sdvAvatar.visibility = View.VISIBLE
            avatarUri = savedState.getParcelable(KEY_AVATAR_URI)
            sdvAvatar.setImageURI(avatarUri)
            ivAddPhoto.visibility = View.GONE
            ivAddPhotoIcon.visibility = View.GONE
        }
    }

    private fun findViews() {
        tvTitle = formView.findViewById<View>(R.id.tv_title) as TextView
        rlAddPhoto = formView.findViewById<View>(R.id.rl_add_photo) as RelativeLayout
        ivAddPhoto = formView.findViewById<View>(R.id.iv_add_photo) as ImageView
        ivAddPhotoIcon = formView.findViewById<View>(R.id.iv_add_photo_icon) as ImageView
        etCompanyName = formView.findViewById<View>(R.id.et_company_name) as MaterialEditText
        sdvAvatar = formView.findViewById<View>(R.id.sdv_account_avatar) as SimpleDraweeView
    }

    private fun beautifyViews() {
        tvTitle.typeface = FontFactory.getMedium(context)
    }
}
