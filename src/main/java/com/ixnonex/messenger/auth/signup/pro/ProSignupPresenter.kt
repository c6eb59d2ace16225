/*
 * Signs up a professional account from the fields of four form views and then uploads an optional
 * avatar. It calls the "signUpUser" cloud function, switches to the returned session, sets the
 * password, saves, and logs in again, all on the io scheduler with results delivered on the main
 * thread. On success the user is cached locally and its id is stored in preferences. The view
 * learns the outcome through hideLoading or accountCreationFinished.
 */
package com.ixnonex.messenger.auth.signup.pro

import android.net.Uri
import android.os.Bundle
import android.util.Log

import com.ixnonex.messenger.R
import com.ixnonex.messenger._database.mapper.UserMapper
import com.ixnonex.messenger._model.ParseAiryUser
import com.ixnonex.messenger._shared.custom_views.Toaster
import com.github.pwittchen.prefser.library.Prefser
import com.google.common.io.Files
import com.parse.ParseFile
import com.parse.ParseUser
import com.parse.SaveCallback

import java.io.File
import java.io.IOException

import rx.android.schedulers.AndroidSchedulers
import rx.parse.ParseObservable
import rx.schedulers.Schedulers

class ProSignupPresenter(private val mView: ProSignupContract.View) : ProSignupContract.UserActionsListener {
    private val TAG = "ProSignupPresenter"

    /**
     * Built once from the view's context when the presenter is created.
     */
    private val prefser: Prefser = Prefser(mView.context)

    override fun onCreate(savedState: Bundle?) {

    }

    override fun createNewAccount() {
        mView.showLoading()
        mView.form4Loading.setLoadingText(mView.context.getString(R.string.loading_creating_account))

        val companyEmail = mView.form1.getCompanyEmail()
        val companyName = mView.form2.getCompanyName()
        val username = mView.form3.username
        val password = mView.form3.password
        val avatarUri: Uri? = mView.form2.avatarUri

        // call cloud function
        val params: MutableMap<String, String?> = HashMap()
        // The password is not sent to the cloud function; it is set later on the user adopted
        // through the session token.
        params["email"] = companyEmail
        params["companyName"] = companyName
        params["username"] = username
        params["userType"] = "4"

        // Each step starts only after the previous one emits. The function result is cast to
        // ParseUser, become adopts its session, save stores the password, and logIn returns the
        // user handed to subscribe.
        ParseObservable.callFunction<Any>("signUpUser", params)
                .flatMap { ParseObservable.become((it as ParseUser).sessionToken) }
                .flatMap {
                    it.setPassword(password)
                    ParseObservable.save(it)
                }.flatMap { ParseObservable.logIn(username, password) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The cast assumes logIn yields a ParseAiryUser; if it does not, the exception
                    // is not handled by the error callback below.
                    val localUser = UserMapper.transform(it as ParseAiryUser)
                    localUser.save()

                    // Stores the local user's id under the preference key "current_user_id".
                    prefser.put("current_user_id", localUser.id)

                    if (avatarUri != null) {
                        val avatarImageFile = File(avatarUri.path)

                        uploadNewAvatar(avatarImageFile, it)
                    } else {
                        mView.hideLoading(null)
                        mView.accountCreationFinished()
                    }

                }, {
                    // Any failure in the chain ends loading with that throwable, and
                    // accountCreationFinished is not called.
                    mView.hideLoading(it)
                })
    }

    private fun uploadNewAvatar(avatarImageFile: File, currentUser: ParseAiryUser) {
        mView.form4Loading.setLoadingText(mView.context.getString(R.string.loading_uploading_avatar))

        val image: ByteArray
        try {
            image = Files.toByteArray(avatarImageFile)
        } catch (e: IOException) {
            e.printStackTrace()
            Toaster.toast(mView.context,
                    mView.context.resources.getString(R.string.error_uploading_profile_photo, e.message),
                    Toaster.LENGTH_LONG)
            // The account already exists, so a failed file read still ends the flow, just without
            // an avatar.
            mView.accountCreationFinished()
            return
        }

        // Create a ParseFile from the image file and set it as the user's avatar.
        val file = ParseFile(avatarImageFile.name, image)
        file.saveInBackground()
        currentUser.setAvatar(file)
        // Both branches end the flow; an error only adds a log entry and a toast.
        currentUser.saveInBackground(SaveCallback { e ->
            // Check for errors
            if (e != null) {
                Log.d(TAG, "uploadNewAvatar: error", e)
                Toaster.toast(mView.context,
                        mView.context.resources.getString(R.string.error_uploading_profile_photo, e.message),
                        Toaster.LENGTH_LONG)

                mView.accountCreationFinished()
            } else {
                mView.accountCreationFinished()
            }
        })
    }
}
