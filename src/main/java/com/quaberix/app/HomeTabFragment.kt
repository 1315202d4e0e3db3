/*
 * Screen where the user enters a phone number to activate the device, then sees the measured
 * distance and, if enabled, the camera preview. The reply to ApiService.activate updates
 * CommonUtil, whose flag and message outlive this view; onStart subscribes and replays them
 * through checkActived, and onStop unsubscribes.
 */
package com.quaberix.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.quaberix.app.databinding.FragmentHomeTabBinding
import com.google.android.material.snackbar.Snackbar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeTabFragment : Fragment() {
    /**
     * Set only between onCreateView and onDestroyView; all later uses go through binding?., so a
     * reply arriving after the view is gone only updates CommonUtil.
     */
    private var binding: FragmentHomeTabBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeTabBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onStart() {
        super.onStart()
        // Setting the callback calls it at once with the current distance, so the text is fresh on
        // return.
        CommonUtil.distanceCallback = {
            updateDistance(it)
        }
        checkActived()
    }

    override fun onStop() {
        // Clearing viewFinder stops the shared preview from pointing at a view that is going away.
        CommonUtil.distanceCallback = null
        CommonUtil.viewFinder = null
        super.onStop()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun init() {
        updateDistance(CommonUtil.distance)
        val phoneNumber = binding?.phoneNumber
        val checkPhoneNumber = binding?.checkPhoneNumberDB
        if (phoneNumber == null || checkPhoneNumber == null) {
            return
        }

        phoneNumber.setText(FaceAnalyzer.getPhoneNumber())
        checkPhoneNumber.setOnClickListener {
            val newPhone = phoneNumber.text.toString()
            val imm =
                checkPhoneNumber.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(phoneNumber.windowToken, 0)
            if (newPhone.isEmpty()) {
                Snackbar.make(it, "请输入手机号码", Snackbar.LENGTH_SHORT).show();
                return@setOnClickListener
            }
            // Saved before the request, so the number sticks even if activation fails.
            FaceAnalyzer.setPhoneNumber(newPhone)
            ApiService.apiService.activate(newPhone, CDKEY.code)?.enqueue(object :
                Callback<BaseResult<ActivateResult?>?> {
                override fun onResponse(
                    call: Call<BaseResult<ActivateResult?>?>,
                    response: Response<BaseResult<ActivateResult?>?>
                ) {
                    val data = response.body()
                    // A null body counts as failure; with a body, its msg is shown even when data
                    // or is_exist is missing, and the flag is then left unchanged.
                    val msg = if (data != null) {
                        data.data?.let {
                            it.is_exist?.let {
                                // Only is_exist equal to 1 activates; 0, 2 or any other value sets
                                // the flag to false.
                                val isActived = it == 1
                                if (isActived) {
                                    if (CommonUtil.enablePreview) {
                                        // Published before isActived changes, so an activeCallback
                                        // reacting to the change already sees the view.
                                        CommonUtil.viewFinder = binding?.viewFinder
                                    }
                                }
                                // Must come before setActivateResult, which reads this flag to
                                // pick layout and colour.
                                CommonUtil.isActived = isActived
                            }
                        }
                        data.msg
                    } else "激活失败"
                    // Stored so checkActived can show it again after the fragment restarts.
                    CommonUtil.activeResult = msg
                    setActivateResult(msg)
                }

                override fun onFailure(call: Call<BaseResult<ActivateResult?>?>, t: Throwable) {
                    setActivateResult("激活失败，请重试")
                }
            })

        }
    }

    private fun updateDistance(value: Float) {
        binding?.distanceText?.apply {
            setText(getString(R.string.distance_text, value))
        }
    }

    /**
     * Reads the shared flag rather than the reply; once active, the phone field swallows touches
     * and cannot take focus, the button hides and the distance shows, and nothing here reverses
     * that.
     */
    fun setActivateResult(value: String?) {
        val isActived = CommonUtil.isActived
        if (isActived) {
            binding?.phoneNumber?.apply {
                setOnTouchListener { _, _ -> true }
                isFocusable = false
            }
            binding?.checkPhoneNumberDB?.visibility = View.GONE
            binding?.distanceText?.visibility = View.VISIBLE
            setPreviewShow(CommonUtil.enablePreview)
        }
        binding?.checkResult?.apply {
            text = value
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isActived) {
                        android.R.color.holo_green_dark
                    } else {
                        android.R.color.holo_red_light
                    }
                )
            )
        }
    }
    private fun checkActived() {
        val isActived:Boolean = CommonUtil.isActived
        val activeResult: String? = CommonUtil.activeResult
        // Nothing is restored before the first reply; after one, even a failed message reappears
        // in red.
        if (isActived || activeResult != null) {
            setActivateResult(activeResult)
        }
        // Example: enablePreview true but not active gives false, so the preview stays hidden and
        // viewFinder is not published.
        val isShowPreview = CommonUtil.enablePreview && isActived
        if (isShowPreview) {
            CommonUtil.viewFinder = binding?.viewFinder
        }
        setPreviewShow(isShowPreview)
    }

    private fun setPreviewShow(isShow: Boolean) {
        binding?.viewFinder?.apply {
            visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }
}
