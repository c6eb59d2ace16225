package com.ixnonex.messenger.auth.signup.pro

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.ixnonex.messenger.R
import com.ixnonex.messenger._shared.custom_views.Toaster
import com.ixnonex.messenger._shared.util.FontFactory
import com.ixnonex.messenger.auth.BaseAuthActivity
import com.ixnonex.messenger.claim_interstitial.ClaimIntActivity
import com.ixnonex.messenger.crop_avatar.CropAvatarActivity
import com.ixnonex.messenger.home.HomeActivity

/**
 * Business sign-up in steps, one form shown at a time: company email, company name and avatar,
 * username and password, then the loading form while the account is created. "Next" moves on
 * only when the shown form is valid; back returns to the previous form.
 */
class ProSignupActivity : BaseAuthActivity(), ProSignupContract.View {

    private val IMAGE_SELECT_CODE = 1
    private val IMAGE_CROPPED_CODE = 2
    private val KEY_STEP = "step"
    private val KEY_FORMS = arrayOf("form1", "form2", "form3")

    override val context: Context
        get() = this

    override val activity: Activity
        get() = this

    override lateinit var form1: Form1
    override lateinit var form2: Form2
    override lateinit var form3: Form3
    override lateinit var form4Loading: Form4Loading

    private lateinit var formViews: List<View>
    private lateinit var btnNext: Button
    private lateinit var mActionsListener: ProSignupContract.UserActionsListener

    /**
     * Index of the shown form: 0 to 2 are the input forms, 3 the loading form.
     */
    private var step = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setContentView(R.layout.act_pro_signup)

        formViews = listOf(findViewById<View>(R.id.form1)!!, findViewById<View>(R.id.form2)!!,
                findViewById<View>(R.id.form3)!!, findViewById<View>(R.id.form4_loading)!!)
        form1 = Form1(formViews[0])
        form2 = Form2(formViews[1], this)
        form3 = Form3(formViews[2])
        form4Loading = Form4Loading(formViews[3])

        btnNext = findViewById<Button>(R.id.btn_next)!!
        btnNext.typeface = FontFactory.getMedium(this)
        btnNext.setOnClickListener { onNextClicked() }

        mActionsListener = ProSignupPresenter(this)
        mActionsListener.onCreate(savedState)

        if (savedState != null) {
            form1.restoreState(savedState.getBundle(KEY_FORMS[0])!!)
            form2.restoreState(savedState.getBundle(KEY_FORMS[1])!!)
            form3.restoreState(savedState.getBundle(KEY_FORMS[2])!!)
            // An account creation cut off by the restart is asked for again from the last form.
            step = minOf(savedState.getInt(KEY_STEP), 2)
        }
        showStep(step)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_STEP, step)
        outState.putBundle(KEY_FORMS[0], form1.saveState)
        outState.putBundle(KEY_FORMS[1], form2.saveState)
        outState.putBundle(KEY_FORMS[2], form3.getSaveState())
        super.onSaveInstanceState(outState)
    }

    /**
     * Form1 and Form3 ask the server (email, username free); their answer arrives on the main
     * thread, or not at all when the call fails, which leaves the form in place.
     */
    private fun onNextClicked() {
        when (step) {
            0 -> form1.checkIsValid().subscribe { isValid -> if (isValid) showStep(1) }
            1 -> if (form2.checkIsValid()) showStep(2)
            2 -> form3.checkIsValid().subscribe { isValid -> if (isValid) mActionsListener.createNewAccount() }
        }
    }

    private fun showStep(newStep: Int) {
        step = newStep
        for (i in formViews.indices) {
            formViews[i].visibility = if (i == step) View.VISIBLE else View.GONE
        }
        btnNext.visibility = if (step < 3) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        // Back walks through the forms; it is ignored while the account is being created.
        when (step) {
            0 -> super.onBackPressed()
            1, 2 -> showStep(step - 1)
        }
    }

    override fun showLoading() {
        showStep(3)
        form4Loading.showLoading()
    }

    /**
     * A failure goes back to the last form with the server's message; success leaves the loading
     * form until accountCreationFinished.
     */
    override fun hideLoading(ex: Throwable?) {
        if (ex != null) {
            showStep(2)
            Toaster.toast(this, ex.message ?: getString(R.string.error_signup_failed_unknown), Toaster.LENGTH_LONG)
        }
    }

    override fun openAvatarPickerIntent() {
        val intent = Intent()
                .setType("image/*")
                .setAction(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)

        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.chooser_pick_image)),
                    IMAGE_SELECT_CODE)
        } catch (ex: ActivityNotFoundException) {
            Toaster.toast(this, R.string.error_no_file_manager, Toaster.LENGTH_LONG)
        }
    }

    /**
     * The picked image goes to the crop screen first; its cropped file comes back to Form2.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                IMAGE_SELECT_CODE -> if (data.data != null) {
                    startActivityForResult(Intent(this, CropAvatarActivity::class.java).setData(data.data),
                            IMAGE_CROPPED_CODE)
                }
                IMAGE_CROPPED_CODE -> form2.croppedAvatarReturned(data)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The presenter has already logged the new account in and stored its id.
     */
    override fun accountCreationFinished() {
        val nextActivity = if (prefser.get("should_show_claim_interstitial", Boolean::class.javaObjectType, false)) {
            ClaimIntActivity.activityIntent(this)
        } else {
            Intent(this, HomeActivity::class.java)
        }
        nextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(nextActivity)
        finish()
    }
}
