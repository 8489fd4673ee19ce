/*
 * Shows the post-signup congratulations screen with a banner image loaded through Glide. Both the
 * close and the continue buttons are handed to the host activity, which must implement
 * CongratulationsListener. Either button ends in the same continueToMainScreen call. The fragment
 * keeps no state beyond the listener reference.
 */
package co.telvemex.vaatsalyam.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import co.telvemex.vaatsalyam.R
import com.bumptech.glide.Glide

class SignupCongratulationsFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned in onAttach and reset in onDetach, so the safe calls in onClick do nothing once the
     * fragment is detached.
     */
    var mListener: CongratulationsListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_signup_congratulations, container, false)
        initViews(view)
        return view
    }

    private fun initViews(rootView: View) {
        val ivBanner: ImageView = rootView.findViewById(R.id.iv_banner)

        // Glide.with(this) ties the load to this fragment's lifecycle, so the request is cleared
        // when the fragment's view goes away.
        Glide.with(this)
            .load(R.drawable.banner)
            .into(ivBanner)

        val closeButton = rootView.findViewById<ImageView>(R.id.btn_close)
        val continueButton = rootView.findViewById<AppCompatButton>(R.id.btn_continue)
        closeButton.setOnClickListener(this)
        continueButton.setOnClickListener(this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is CongratulationsListener) {
            mListener = context
        } else {
            // Throws a RuntimeException unless the host context implements the listener.
            throw RuntimeException(context!!.toString() + " must implement CongratulationsListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onClick(v: View?) {
        // Close and continue lead to the same place, and clicks from any other view are ignored.
        when(v?.id) {
            R.id.btn_close -> {
                mListener?.continueToMainScreen()
            }
            R.id.btn_continue -> {
                mListener?.continueToMainScreen()
            }
            else -> { }
        }
    }

    interface CongratulationsListener {
        fun continueToMainScreen()
        fun hideProgress(signupLayout: ConstraintLayout)
        fun showProgress(signupLayout: ConstraintLayout)
    }
}
