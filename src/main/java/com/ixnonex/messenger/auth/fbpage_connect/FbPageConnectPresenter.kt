/*
 * Drives the screen where a signed-in user picks one of their Facebook pages and connects the app
 * to it. obtainPages asks the Graph API for the pages that the current access token manages. It
 * parses each page into a Page, fills the view's adapter, and fades in the title and the list.
 * When the view reports a choice through onFbPageSelected, the subscription POST runs on an IO
 * thread. Only after that POST completes does savePageDataToUser store the page token and id on
 * the current Parse user. Each failure path hides loading and shows a toast, and success ends in
 * the view's onPageSubscriptionComplete.
 */
package com.ixnonex.messenger.auth.fbpage_connect

import android.os.Bundle
import android.util.Log
import android.view.View
import com.ixnonex.messenger.R
import com.ixnonex.messenger._api.user.AiryUserApi
import com.ixnonex.messenger._shared.custom_views.Toaster
import com.ixnonex.messenger._shared.viewanimations.Techniques
import com.ixnonex.messenger._shared.viewanimations.YoYo
import com.ixnonex.messenger.auth.fbpage_connect.fb_model.Page
import com.ixnonex.messenger.auth.fbpage_connect.page_adapter.FbPageAdapterItem
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.parse.ParseException
import com.parse.SaveCallback
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FbPageConnectPresenter(private val mView: FbPageConnectContract.View) : FbPageConnectContract.UserActionsListener {

    private val TAG = "FbPageConnectPresenter"
    /**
     * One Moshi instance and its Page adapter are reused for every element of the pages response.
     */
    val moshi: Moshi = Moshi.Builder().build()
    val pageJsonAdapter: JsonAdapter<Page> = moshi.adapter(Page::class.java)

    /**
     * Built from the view's context at construction, so the view must already be able to supply a
     * context.
     */
    private val airyUserApi = AiryUserApi(mView.getContext())

    /**
     * Nothing is restored from savedState; the presenter holds no state beyond its view and
     * helpers.
     */
    override fun onCreate(savedState: Bundle?) {

    }

    /**
     * Loading is not shown here, but both outcomes of the callback call hideLoading.
     */
    override fun obtainPages() {
        Log.d(TAG, "obtainPages")
        // Uses whichever token the Facebook SDK holds as current at the moment of the call.
        val request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/accounts",
            object : GraphRequest.Callback {

                override fun onCompleted(response: GraphResponse) {
                    // The raw response carries page access tokens, so it is not logged
                    Log.d(TAG, "result received")
                    // Only the "data" array is read. Each element is turned back into a string and
                    // parsed as a Page. A failed request, which has no such array, shows its error.
                    val pagesArray: JSONArray? = response.getJSONObject()?.optJSONArray("data")
                    if (pagesArray == null) {
                        mView.hideLoading()
                        Toaster.toast(mView.getContext(), mView.getContext().getString(R.string.error_subscribing_to_page,
                                response.getError()?.getErrorMessage()), Toaster.LENGTH_LONG)
                        return
                    }
                    // For example, a data array of two objects yields two Page entries, in the
                    // response's order.
                    val pages = ArrayList<Page>()
                    for (i in 0 until pagesArray.length()) {
                        pages.add(pageJsonAdapter.fromJson(pagesArray.get(i).toString()))
                    }
                    populateAdapter(pages)
                    // The title is made visible before the 320 ms fade-in animations start on it
                    // and on the list.
                    mView.getTvTitle().visibility = View.VISIBLE
                    mView.getTvTitle().setText(R.string.title_choose_page_to_connect)
                    YoYo.with(Techniques.FadeInUp).duration(320).playOn(mView.getTvTitle())
                    YoYo.with(Techniques.FadeInUp).duration(320).playOn(mView.getRvFacebookConnect())
                }

            })

        request.executeAsync()
    }

    /**
     * Wraps each Page in an item tagged FB_PAGE, the only view type FbPageAdapter can create
     * holders for, then hands the list to the adapter.
     */
    private fun populateAdapter(pages: ArrayList<Page>) {
        mView.hideLoading()
        val pageAdapterItems = ArrayList<FbPageAdapterItem<*>>()
        for (i in 0 until pages.size) {
            val item = FbPageAdapterItem(pages[i], FbPageAdapterItem.FB_PAGE.toInt(), FbPageAdapterItem.ID_FB_PAGE.toInt())
            pageAdapterItems.add(item)
        }
        // addItems only swaps the list reference, so notifyDataSetChanged is needed before the
        // RecyclerView redraws.
        mView.getFbPageAdapter().addItems(pageAdapterItems)
        mView.getFbPageAdapter().notifyDataSetChanged()
    }

    /**
     * Shows loading, runs the blocking subscription call on Schedulers.io() and delivers the
     * result on the main thread, where the view may be touched.
     */
    override fun onFbPageSelected(page: Page) {
        mView.showLoading()

        Observable.create<String> {
            subscriber ->
            subscriber.onNext(subscribeAppToPageWebhook(page))
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object: Subscriber<String>() {
                    // The user record is written only after the call finishes without throwing.
                    override fun onCompleted() {
                        Log.d(TAG, "subscribeAppToPageWebhook onCompleted")
                        savePageDataToUser(page)
                    }

                    // A failed call, a non-200 reply included, ends up here. Loading is hidden
                    // before the toast.
                    override fun onError(e: Throwable?) {
                        mView.hideLoading()
                        Toaster.toast(mView.getContext(), mView.getContext()
                                .getString(R.string.error_subscribing_to_page, e!!.message), Toaster.LENGTH_LONG)
                    }

                    // The body is only logged and is not used anywhere else.
                    override fun onNext(t: String?) {
                        Log.d(TAG, "subscribeAppToPageWebhook onNext: $t")
                    }
                }
        )
    }

    /**
     * Blocking HTTPS POST that subscribes the app to the page using the page's token. Returns the
     * body on HTTP 200, and throws an IOException otherwise. Keep it off the main thread.
     */
    fun subscribeAppToPageWebhook(page: Page): String {
        // Lines are concatenated without their line breaks, so a multi-line body comes back joined
        // into one string.
        var response = ""
        // The page's own access token, not the user's, authorizes this call, and it travels as a
        // query parameter.
        val url = URL("https://graph.facebook.com/v2.7/me/subscribed_apps?access_token=${page.accessToken}")
        val conn = url.openConnection() as HttpsURLConnection
        try {
            // Timeouts are in milliseconds: 15 s to connect and 10 s for each read.
            conn.readTimeout = 10000
            conn.connectTimeout = 15000
            conn.requestMethod = "POST"
            conn.doInput = true
            // With doOutput false the POST has no body, and all input is in the URL.
            conn.doOutput = false

            conn.connect()
            val responseCode = conn.responseCode
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                val br = BufferedReader(InputStreamReader(conn.inputStream))

                br.forEachLine {
                    line ->
                    response += line
                }
            } else {
                // Any status other than 200, other 2xx codes included, throws, so onFbPageSelected
                // reports it through onError.
                throw IOException("HTTP $responseCode ${conn.responseMessage}")
            }
        } finally {
            // Runs on both the success path and the throwing path, so the connection is always
            // released.
            conn.disconnect()
        }
        return response
    }

    /**
     * Sets the page token and id on the current Parse user and saves in the background. The
     * callback then chooses between an error toast and the view's completion.
     */
    private fun savePageDataToUser(page: Page) {
        Log.d(TAG, "savePageDataToUser")
        val parseAiryUser = airyUserApi.getCurrentParseUser()
        parseAiryUser.setFbPageToken(page.accessToken)
        parseAiryUser.setFbPageId(page.id)
        parseAiryUser.saveInBackground(object : SaveCallback {
            override fun done(error: ParseException?) {
                Log.d(TAG, "savePageDataToUser saveInBackground completed: $error")
                if ( error != null ) {
                    mView.hideLoading()
                    Toaster.toast(mView.getContext(), mView.getContext().getString(R.string.error_subscribing_to_page, error.message), Toaster.LENGTH_LONG)
                    Log.d(TAG, "error " + error.message)
                } else {
                    Log.d(TAG, "saveUser success!")
                    // Loading is not hidden on this path; the view handles what follows in
                    // onPageSubscriptionComplete.
                    mView.onPageSubscriptionComplete(page)
                }
            }
        })
    }
}
