/*
 * Splits the pro signup screen into View, which exposes the four form wrappers and the loading,
 * avatar and completion steps, and UserActionsListener, which receives creation and account
 * requests.
 */
package com.ixnonex.messenger.auth.signup.pro

import android.app.Activity
import android.content.Context
import android.os.Bundle

interface ProSignupContract {
    interface View {


        val context: Context

        val activity: Activity

        val form1: Form1

        val form2: Form2

        val form3: Form3

        val form4Loading: Form4Loading

        fun showLoading()

        /**
         * The Throwable is nullable, so the View can hide loading with or without an error.
         */
        fun hideLoading(ex: Throwable?)

        fun openAvatarPickerIntent()

        fun accountCreationFinished()

    }

    interface UserActionsListener {
        fun onCreate(savedState: Bundle?)
        fun createNewAccount()
    }
}
