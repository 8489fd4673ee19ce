/*
 * Displays a weekly letter passed as HTML in the launching intent, beside a cradle image, and
 * closes when the close button is tapped.
 */
package co.telvemex.vaatsalyam.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import co.telvemex.vaatsalyam.R

import com.bumptech.glide.Glide

class WeeklyLetterActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Both views are bound in onCreate before anything uses them.
     */
    lateinit var mIvLetter: ImageView
    lateinit var mWvLetter: WebView

    var mLetter = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weekly_letter)

        // The extra is read only when present; otherwise mLetter keeps its initial value.
        if (intent.hasExtra(Intent.EXTRA_HTML_TEXT)) {
            mLetter = intent.getStringExtra(Intent.EXTRA_HTML_TEXT)!!
        }

        findViewById<ImageView>(R.id.btn_close).setOnClickListener(this)

        mIvLetter = findViewById(R.id.iv_letter)
        mWvLetter = findViewById(R.id.wv_letter)

        //Load the baby cradle drawable
        Glide.with(this).load(R.drawable.baby_cradle)
            .into(mIvLetter)

        //Load the letter HTML into web view
        mWvLetter.loadDataWithBaseURL(null, mLetter, "text/html", "UTF-8", null)
    }

    /**
     * Only the close button is registered with this listener, so any other view id is ignored.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_close -> {
                finish()
            }
        }
    }

}
