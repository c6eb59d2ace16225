/*
 * Wraps the loading screen of the pro signup flow. Construction binds the title and circular
 * progress view and sets the title font. After that, setLoadingText changes the caption and
 * showLoading reveals the spinner with a fade-in-up animation.
 */
package com.ixnonex.messenger.auth.signup.pro

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixnonex.messenger.R
import com.ixnonex.messenger._shared.custom_views.circularprogressview.CircleProgressView
import com.ixnonex.messenger._shared.util.FontFactory
import com.ixnonex.messenger._shared.viewanimations.IndeterminateAnimator
import com.ixnonex.messenger._shared.viewanimations.Techniques

class Form4Loading(val formView: View) {

    private lateinit var tvTitle: TextView
    private lateinit var cpvLoading: CircleProgressView

    val context: Context = formView.context

    init {
        findViews()
        beautifyViews()
    }

    fun setLoadingText(text: String) {
        tvTitle.text = text
    }

    /**
     * This must run before beautifyViews, which reads tvTitle; the casts fail if the layout lacks
     * these ids.
     */
    private fun findViews() {
        tvTitle = formView.findViewById<View>(R.id.tv_title) as TextView
        cpvLoading = formView.findViewById<View>(R.id.cpv_pro_signup) as CircleProgressView
    }

    private fun beautifyViews() {
        tvTitle.setTypeface(FontFactory.getMedium(context))
    }

    fun showLoading() {
        IndeterminateAnimator.show(cpvLoading, Techniques.FadeInUp)
    }
}
