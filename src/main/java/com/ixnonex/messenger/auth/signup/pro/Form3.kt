/*
 * Wraps the third signup form, where the user picks a username and password. Construction binds
 * its views and styles the title and terms text, so the views must exist in formView before the
 * object is built. checkIsValid checks the fields locally and then asks a Parse cloud function
 * whether the username is free. getSaveState and restoreState move the three field texts through a
 * Bundle under the KEY_ constants.
 */
package com.ixnonex.messenger.auth.signup.pro

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.TextView
import com.ixnonex.messenger.R
import com.ixnonex.messenger._shared.custom_views.Toaster
import com.ixnonex.messenger._shared.util.FontFactory
import com.rengwuxian.materialedittext.MaterialEditText
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.parse.ParseObservable
import rx.schedulers.Schedulers

class Form3(private val formView: View){
    private val TAG = "Form3"
    val KEY_USERNAME = "username"
    /**
     * These keys pair the writes in getSaveState with the reads in restoreState, so a change to
     * one must match the other.
     */
    val KEY_PASSWORD = "p_1"
    val KEY_PASSWORD_CONFIRM = "p_2"

    private val context: Context = formView.context

    private lateinit var tvTitle: TextView
    private lateinit var etUsername: MaterialEditText
    private lateinit var etPassword: MaterialEditText
    private lateinit var etPasswordConfirm: MaterialEditText
    private lateinit var tvSignupTerms: TextView

    val username: String
        get() = etUsername.text.toString()

    val password: String
        get() = etPassword.text.toString()

    init {
        findViews()
        beautifyViews()
    }

    /**
     * Each subscription runs the checks in order: username empty, password empty, password length,
     * confirmation empty, mismatch. Only the first failing field gets an error, and false is
     * emitted before completion. When all checks pass, the emitted value comes from the remote
     * username check.
     */
    fun checkIsValid(): Observable<Boolean>{

        return Observable.create<Boolean>(Observable.OnSubscribe { subscriber ->

            if(etUsername.text.toString().isEmpty()){
                etUsername.error = context.getString(R.string.error_cannot_be_empty)
                subscriber.onNext(false)
                subscriber.onCompleted()
                return@OnSubscribe
            }

            if(etPassword.text.toString().isEmpty()){
                etPassword.error = context.getString(R.string.error_cannot_be_empty)
                subscriber.onNext(false)
                subscriber.onCompleted()
                return@OnSubscribe
            }

            // The minimum is 8 characters, so a 7-character password stops here. The first 8 picks
            // the plural form and the second fills the format argument.
            if(etPassword.text.length <8){
                etPassword.error = context.resources.getQuantityString(R.plurals.password_too_short, 8, 8)
                subscriber.onNext(false)
                subscriber.onCompleted()
                return@OnSubscribe
            }

            if(etPasswordConfirm.text.toString().isEmpty()){
                etPasswordConfirm.error = context.getString(R.string.error_cannot_be_empty)
                subscriber.onNext(false)
                subscriber.onCompleted()
                return@OnSubscribe
            }

            // This runs only after both fields proved non-empty. For example, "abcdefgh" and
            // "abcdefgH" differ, so the error is shown on the confirmation field.
            if(etPassword.text.toString() != etPasswordConfirm.text.toString()){
                etPasswordConfirm.error = context.getString(R.string.error_mismatch_confirm_password)
                subscriber.onNext(false)
                subscriber.onCompleted()
                return@OnSubscribe
            }

            // The cloud call is subscribed on the io scheduler. Results come back on the main
            // thread, where setting the field error and the enabled state takes place.
            isUsernameValid(etUsername.text.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(//onNext
                            Action1<Any> { response ->
                                Log.d(TAG, "isUsernameValid: response= ${response.toString()}")
                                // The untyped response is read as an Int: 0 emits false and marks
                                // the username as taken, and 1 emits true. Any other Int completes
                                // the outer stream without emitting a value.
                                when (response as Int){
                                    0 -> {
                                        subscriber.onNext(false)
                                        etUsername.error = context.getString(R.string.error_username_taken)
                                        etUsername.isEnabled = true
                                    }
                                    1 -> {
                                        subscriber.onNext(true)
                                    }
                                }
                                subscriber.onCompleted()
                            },
                            //onError
                            Action1<Throwable> { throwable ->
                                Log.d(TAG, "isUsernameValid: error = ${throwable.message}")
                                // A failed remote check shows a long toast rather than a field
                                // error. The outer stream then completes without emitting true or
                                // false.
                                val errorMessage = context.getString(R.string.error_update_username)
                                Toaster.toast(context, errorMessage, Toaster.LENGTH_LONG)
                                subscriber.onCompleted()
                            }
                    )
        })

    }

    /**
     * Sends a one-entry map keyed "username" to the cloud function "usernameIsAvailable". The
     * result is left untyped, and checkIsValid interprets it.
     */
    internal fun isUsernameValid(username: String): Observable<Any> {
        val params = HashMap<String, String>()
        params.put("username", username)

        return ParseObservable.callFunction("usernameIsAvailable", params)
    }

    fun getSaveState(): Bundle {

        val outState = Bundle()

        outState.putString(KEY_USERNAME, etUsername.text.toString())
        outState.putString(KEY_PASSWORD, etPassword.text.toString())
        outState.putString(KEY_PASSWORD_CONFIRM, etPasswordConfirm.text.toString())

        return outState
    }

    /**
     * This expects a Bundle shaped like the one from getSaveState, read back with the same three
     * keys.
     */
    fun restoreState(savedState: Bundle) {
        etUsername.setText(savedState.getString(KEY_USERNAME))
        etPassword.setText(savedState.getString(KEY_PASSWORD))
        etPasswordConfirm.setText(savedState.getString(KEY_PASSWORD_CONFIRM))
    }

    /**
     * The casts fail if the layout lacks one of these ids or it has another view type there. This
     * runs first in init because every lateinit view field is set here.
     */
    private fun findViews() {
        tvTitle = formView.findViewById<View>(R.id.tv_title) as TextView
        etUsername = formView.findViewById<View>(R.id.et_username) as MaterialEditText
        etPassword = formView.findViewById<View>(R.id.et_password) as MaterialEditText
        etPasswordConfirm = formView.findViewById<View>(R.id.et_password_confirm) as MaterialEditText
        tvSignupTerms = formView.findViewById<View>(R.id.tv_signup_terms) as TextView
    }


    private fun beautifyViews() {
        tvTitle.setTypeface(FontFactory.getMedium(context))
        tvSignupTerms.setTypeface(FontFactory.getRegular(context))
        // The terms string is parsed as HTML, and LinkMovementMethod makes the links inside it
        // respond to taps.
        tvSignupTerms.text = Html.fromHtml(context.resources.getString(R.string.signup_terms_disclaimer))
        tvSignupTerms.movementMethod = LinkMovementMethod.getInstance()
    }

}
