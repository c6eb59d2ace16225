/*
 * Holds the company-email step of a sign-up form: it binds the title and email field from formView
 * at construction, styles the title, and exposes the typed email. checkIsValid does a local format
 * check first, then asks a Parse cloud function whether the address is free, and reports the
 * outcome through an Observable. The error text is set on the field itself. saveState and
 * restoreState round-trip the email text through a Bundle under KEY_COMPANY_EMAIL.
 */
package com.ixnonex.messenger.auth.signup.pro

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.ixnonex.messenger.R
import com.ixnonex.messenger._shared.custom_views.Toaster
import com.ixnonex.messenger._shared.util.FontFactory
import com.ixnonex.messenger._shared.util.ValidityUtils
import com.rengwuxian.materialedittext.MaterialEditText
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.parse.ParseObservable
import rx.schedulers.Schedulers

class Form1(val formView: View) {
    private val TAG = "Form1"

    val KEY_COMPANY_EMAIL = "company_email"

    private lateinit var etCompanyEmail: MaterialEditText

    private lateinit var tvTitle: TextView

    val context: Context = formView.context

    init {
        findViews()

        beautifyViews()
    }

    fun getCompanyEmail() = etCompanyEmail.text.toString()

    /**
     * The check runs anew for each subscription. A badly formed email emits false and completes at
     * once, with no network call.
     */
    fun checkIsValid(): Observable<Boolean> = Observable.create { subscriber ->
        if (!ValidityUtils.isValidEmail(etCompanyEmail.text.toString())) {
            etCompanyEmail.error = context.getString(R.string.error_invalid_email)
            subscriber.onNext(false)
            subscriber.onCompleted()
            return@create
        }

        // checks whether this email is already taken
        isEmailValid(etCompanyEmail.text.toString())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    Log.d(TAG, "isEmailValid: response= " + response.toString())
                    // 0 emits false and marks the field as taken, and 1 emits true. Any other Int
                    // emits nothing, so the subscriber sees only completion.
                    when (response as Int) {
                        0 -> {
                            subscriber.onNext(false) // 0 means email is taken

                            etCompanyEmail.error = context.getString(R.string.error_email_taken)
                            // Keeps the field editable so the user can correct the taken address.
                            etCompanyEmail.isEnabled = true
                        }
                        1 -> {
                            subscriber.onNext(true) // 1 means email is available
                        }
                    }

                    subscriber.onCompleted()
                }, { error ->
                    Log.d(TAG, "isEmailValid: error = " + error.message)
                    // A failed call shows the error message as a toast and completes without
                    // emitting, so subscribers get no true/false for this attempt.
                    val errorMessage = error.message
                    Toaster.toast(context, errorMessage, Toaster.LENGTH_LONG)

                    subscriber.onCompleted()
                })
    }

    /**
     * Calls the cloud function "emailIsAvailable" with the address under the "email" key. The
     * result is untyped and is cast to Int in checkIsValid.
     */
    internal fun isEmailValid(email: String): Observable<Any> {
        val params = HashMap<String, Any>()
        params.put("email", email)
        return ParseObservable.callFunction("emailIsAvailable", params)
    }

    val saveState: Bundle
        get() {
            val outState = Bundle()
            outState.putString(KEY_COMPANY_EMAIL, etCompanyEmail.text.toString())

            return outState
        }

    fun restoreState(savedState: Bundle) {
        etCompanyEmail.setText(savedState.getString(KEY_COMPANY_EMAIL))
    }

    private fun findViews() {
        tvTitle = formView.findViewById<View>(R.id.tv_title) as TextView
        etCompanyEmail = formView.findViewById<View>(R.id.et_company_email) as MaterialEditText
    }

    private fun beautifyViews() {
        tvTitle.typeface = FontFactory.getMedium(context)
    }
}
