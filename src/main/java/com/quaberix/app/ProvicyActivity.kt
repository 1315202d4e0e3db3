/*
 * Shows either the privacy policy or the user agreement on one screen, chosen by a boolean extra
 * that start puts on the intent; the back icon just finishes the activity.
 */
package com.quaberix.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quaberix.app.databinding.ActivityProvicyBinding

private const val IS_PROVICY = "isProvicy"

class ProvicyActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?, isProvicy: Boolean) {
            // A null context makes start do nothing.
            context?.let {
                val intent = Intent(context, ProvicyActivity::class.java)
                intent.putExtra(IS_PROVICY, isProvicy)
                context.startActivity(intent)
            }
        }
    }


    private var isProvicy = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to true, so the privacy policy is shown by default.
        isProvicy = intent.getBooleanExtra(IS_PROVICY, true)
        val binding = ActivityProvicyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener {
            finish()
        }
        if (isProvicy) {
            binding.tvTitle.text = "隐私政策"
            binding.tvContent.text = resources.getString(R.string.provicy)
        } else {
            binding.tvTitle.text = "用户协议"
            binding.tvContent.text = resources.getString(R.string.agreement)
        }
    }
}
