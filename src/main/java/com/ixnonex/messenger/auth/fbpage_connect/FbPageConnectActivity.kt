/*
 * Walks the user through connecting a Facebook page in three steps: a login asking read
 * permissions, a second login asking publish permissions, then a page list. Fetching and
 * subscribing to pages is handed to FbPageConnectPresenter through the UserActionsListener
 * contract. The current step lives in authStep, which the shared login callback advances on each
 * success and which is saved in the instance state, so a recreated activity resumes the same step.
 * Login results reach that callback only because onActivityResult forwards them to
 * mCallbackManager. The presenter reports back through the View methods, ending in
 * onPageSubscriptionComplete, which shows a success panel whose button opens HomeActivity.
 */
package com.ixnonex.messenger.auth.fbpage_connect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.ixnonex.messenger.R
import com.ixnonex.messenger._shared.custom_views.Toaster
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView
import com.ixnonex.messenger._shared.util.FontFactory
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator
import com.ixnonex.messenger._shared.viewanimations.Techniques
import com.ixnonex.messenger._shared.viewanimations.YoYo
import com.ixnonex.messenger.auth.fbpage_connect.fb_model.Page
import com.ixnonex.messenger.auth.fbpage_connect.page_adapter.FbPageAdapter
import com.ixnonex.messenger.auth.fbpage_connect.page_adapter.FbPageAdapterItem
import com.ixnonex.messenger.home.HomeActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import java.util.Arrays

class FbPageConnectActivity : AppCompatActivity(), FbPageConnectContract.View, FbPageAdapter.ClickListener {

    /**
     * Receives the login results that onActivityResult routes in and passes them to the callback
     * registered in onCreate.
     */
    val mCallbackManager = CallbackManager.Factory.create()
    private lateinit var mFbPageAdapter: FbPageAdapter
    /**
     * Bundle key under which authStep survives activity recreation.
     */
    private val KEY_CUR_AUTH_STEP: String = "current_auth_step"

    private lateinit var tvTitle: TextView
    private lateinit var rvFbConnect: RecyclerView
    private lateinit var cpvMain: CircleProgressView
    private lateinit var llContent: LinearLayout
    private lateinit var llSuccess: LinearLayout
    private lateinit var btnGotIt: Button
    private lateinit var tvBody: TextView
    private lateinit var mActionsListener: FbPageConnectContract.UserActionsListener

    /**
     * 1 means the read-permission login is pending, 2 the publish-permission login, and 3 that
     * pages are being fetched; any higher value triggers nothing.
     */
    var authStep: Int = 1

    override fun getTvTitle(): TextView {
        return tvTitle
    }

    override fun getRvFacebookConnect(): RecyclerView {
        return rvFbConnect
    }

    override fun getFbPageAdapter(): FbPageAdapter {
        return mFbPageAdapter
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        setContentView(R.layout.act_fb_connect)
        // Views must be bound first, because beautifyViews and setupPageAdapter use the lateinit
        // view fields and would otherwise throw UninitializedPropertyAccessException.
        findViews()
        beautifyViews()

        setupPageAdapter()

        mActionsListener = FbPageConnectPresenter(this)
        mActionsListener.onCreate(savedState)

        FacebookSdk.sdkInitialize(applicationContext)


        LoginManager.getInstance().registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Log.d("Success", "Login authStep " + authStep)
                // Pre-increments the step, so the first success turns 1 into 2 and starts the
                // publish login, and the second turns 2 into 3 and fetches pages; a later success
                // reaches 4 and matches no branch.
                when (++authStep) {
                    2 -> step2LoginFbPublish()
                    3 -> mActionsListener.obtainPages()
                }

            }

            // Cancelling or failing any login step leaves this screen.
            override fun onCancel() {
                onBackPressed()
            }

            override fun onError(exception: FacebookException) {
                Toaster.toast(this@FbPageConnectActivity, R.string.error_facebook_login_failed, Toaster.LENGTH_LONG)
                onBackPressed()
            }
        })

        // A fresh start begins at step 1, while a recreation replays the saved step; if the key is
        // absent, getInt returns 0, which matches no branch and leaves only the loading indicator
        // showing.
        if (savedState == null) {
            authStep = 1
            showLoading()
            step1LoginFbRead()
            tvTitle.visibility = View.INVISIBLE
        } else {
            authStep = savedState.getInt(KEY_CUR_AUTH_STEP)
            showLoading()
            tvTitle.visibility = View.INVISIBLE
            when (authStep) {
                1 -> step1LoginFbRead()
                2 -> step2LoginFbPublish()
                3 -> mActionsListener.obtainPages()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the step that the restore branch in onCreate replays.
        outState.putInt(KEY_CUR_AUTH_STEP, authStep)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The callback manager returns true when it consumed the result as a Facebook login
        // result, which then arrives at the registered FacebookCallback.
        if (mCallbackManager.onActivityResult(requestCode, resultCode, data)) {
            return
        }
    }

    private fun setupPageAdapter() {
        mFbPageAdapter = FbPageAdapter(this)
        rvFbConnect.layoutManager = LinearLayoutManager(this)
        rvFbConnect.adapter = mFbPageAdapter
    }

    override fun onFbPageClicked(item: FbPageAdapterItem<Page>) {
        // The item must carry a Page, since the !! operator throws NullPointerException on a null
        // object.
        mActionsListener.onFbPageSelected(item.`object`!!)
    }



    fun step1LoginFbRead() {
        // Step 1 asks only for read permissions; its success moves the flow to the publish login.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("pages_show_list", "pages_messaging"))
    }

    fun step2LoginFbPublish() {
        // Step 2 asks for publish permissions in a separate login; its success starts page
        // fetching.
        LoginManager.getInstance().logInWithPublishPermissions(this,
                Arrays.asList("manage_pages"))
    }



    override fun onPageSubscriptionComplete(page: Page) {
        llSuccess.visibility = View.VISIBLE
        rvFbConnect.visibility = View.GONE
        tvTitle.setText(R.string.page_connected)
        tvBody.text = getString(R.string.success_info_connect_facebook_page, page.name)
        hideLoading()

        // The handler is attached only once a subscription succeeds, so the button does nothing
        // before then.
        btnGotIt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                intent = Intent(this@FbPageConnectActivity, HomeActivity::class.java)
                // NEW_TASK together with CLEAR_TASK removes this activity and everything beneath
                // it from the back stack, so Back from home does not return to the connect flow.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            }
        })
    }

    override fun showLoading() {
        // Fades the progress view in and the content out over 200 ms; hideLoading reverses both.
        IndeterminateAnimator.show(cpvMain, Techniques.FadeInUp)
        YoYo.with(Techniques.FadeOut).duration(200).playOn(llContent)
    }

    override fun hideLoading() {
        IndeterminateAnimator.hide(cpvMain, Techniques.FadeOutDown)
        YoYo.with(Techniques.FadeIn).duration(200).playOn(llContent)
    }

    private fun findViews() {
        rvFbConnect = findViewById(R.id.rv_fb_connect) as RecyclerView
        tvTitle = findViewById(R.id.tv_title) as TextView
        cpvMain = findViewById(R.id.cpv_fb_connect) as CircleProgressView
        llContent = findViewById(R.id.ll_content) as LinearLayout
        llSuccess = findViewById(R.id.form_success) as LinearLayout
        btnGotIt = findViewById(R.id.btn_got_it) as Button
        tvBody = findViewById(R.id.tv_body) as TextView
    }


    private fun beautifyViews() {
        tvTitle.typeface = FontFactory.getMedium(this)
        tvBody.typeface = FontFactory.getRegular(this)
        btnGotIt.typeface = FontFactory.getMedium(this)
    }


    override fun getContext(): Context {
        // Lets the presenter use this activity as its Context.
        return this
    }

}
