/*
 * Shows the settings tab. It reads the safe distance from FaceAnalyzer and lets the user change it
 * through a dialog. It can trigger calibration or reset, toggle the preview flag in CommonUtil,
 * open the agreement and privacy screens, and stop the detection service and close the activity.
 * The view binding exists only between onCreateView and onDestroyView, so every view access goes
 * through the nullable binding. After each change to the distance, updateDistThreshhold and
 * updateCalibButtonText run again so both labels show the value FaceAnalyzer now holds.
 */
package com.quaberix.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.quaberix.app.databinding.DialogModifySafeDistanceBinding
import com.quaberix.app.databinding.FragmentMineTabBinding
import java.util.Locale

private const val CUSTOMER_SERVICE_PHONE = "12300000000"

class MineTabFragment : Fragment() {

    /**
     * Null outside the view lifecycle, and cleared in onDestroyView so the fragment does not keep
     * the old view tree alive while it sits on the back stack.
     */
    private var binding: FragmentMineTabBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMineTabBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // The labels are filled before the listeners are set, so they show the current
        // FaceAnalyzer value as soon as the view appears.
        updateDistThreshhold()
        updateCalibButtonText()
        binding?.distanceThresholdInput?.setOnClickListener {
            showChangeDistanceDialog()
        }
        binding?.calibrateButton?.setOnClickListener {
            FaceAnalyzer.calibrateFocalLength()
        }
        binding?.resetButton?.setOnClickListener {
            // Reset changes the stored distance, so both labels are refreshed right after it; the
            // calibrate click above does not refresh them.
            FaceAnalyzer.resetParams()
            updateDistThreshhold()
            updateCalibButtonText()
        }
        binding?.helpButton?.setOnClickListener {
            showHelpDialog()
        }
        //预览
        binding?.llSwitchCamera?.setOnClickListener {
            // Clicking the row flips the checkbox, which fires the listener below, so the row and
            // the box share one path to CommonUtil.enablePreview.
            binding?.optionCheckBox?.isChecked = !(binding?.optionCheckBox?.isChecked ?: false)
        }
        binding?.optionCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            CommonUtil.enablePreview = isChecked
        }
        binding?.tvCustomer?.setOnClickListener {
            showCustomerDialog()
        }
        binding?.tvProtocol?.setOnClickListener {
            ProvicyActivity.start(context, false)
        }
        binding?.tvPrivacy?.setOnClickListener {
            ProvicyActivity.start(context, true)
        }
        //关闭并且退出
        binding?.closeAndExist?.setOnClickListener {
            // The active flag is cleared before the service is stopped, then the activity's own
            // stop routine runs and the activity finishes.
            CommonUtil.isActived = false
            context?.stopService(Intent(context, FaceDetectionService::class.java))
            (activity as? MainActivity)?.stopFDService()
            activity?.finish()
        }
        binding?.tvVersion?.text = "版本号：v1.0.1"
    }

    private fun updateDistThreshhold() {
        binding?.distanceThresholdInput?.apply {
            // The stored value is divided by 10 and rounded by %.0f, so a stored 300 shows as 30
            // centimetres.
            text = String.format(
                Locale.getDefault(),
                "安全距离：%.0f厘米",
                FaceAnalyzer.getMinSafeDistance() / 10
            )
        }
    }

    private fun updateCalibButtonText() {
        try {
            val distance = String.format(
                Locale.getDefault(),
                "测距校准(%.0f厘米)",
                FaceAnalyzer.getMinSafeDistance() / 10
            )
            binding?.calibrateButton?.text = distance
        } catch (e: NumberFormatException) {
            binding?.calibrateButton?.text = "测距校准"
        }
    }

    private fun showChangeDistanceDialog() {
        val dialogBinding = DialogModifySafeDistanceBinding.inflate(layoutInflater)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogBinding.root)
            .show()

        // Unlike the label, toInt truncates here: a stored 305 shows as 31 in the label but as 30
        // in the input.
        dialogBinding.etDistance.setText((FaceAnalyzer.getMinSafeDistance() / 10).toInt().toString())

        dialogBinding.tvCancel.setOnClickListener { dialog.dismiss() }

        dialogBinding.tvModify.setOnClickListener {
            // The raw input text is passed on as typed, in the same units the dialog showed, and
            // parsing is left to FaceAnalyzer.
            FaceAnalyzer.setMinSafeDistance(dialogBinding.etDistance.text.toString())
            updateDistThreshhold()
            updateCalibButtonText()
            dialog.dismiss()
        }
    }

    private fun showCustomerDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("联系客服")
            .setMessage("客服电话：$CUSTOMER_SERVICE_PHONE")
            .setPositiveButton("拨打") { dialog, _ ->
                dialog.dismiss()
                // 拨号，不是直接拨打
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$CUSTOMER_SERVICE_PHONE")))
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun showHelpDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("帮助信息")
            .setMessage(
                "一、\"测距校准\"按钮：\n" +
                        "先将手机移至距离脸部安全距离(默认30厘米)的位置再点击该按钮，可以使测距结果准确\n\n" +
                        "二、\"恢复初始配置\"按钮：\n" +
                        "1. 重置安全距离为30厘米\n" +
                        "2. 清除测距校准数据\n\n" +
                        "三、脸部距离手机小于安全距离时触发黑屏，手机将无法操作，直至脸部距离手机大于等于安全距离，黑屏解除，或者脸部不要对着手机也可解除。解除黑屏后可以点击\"恢复初始配置\"按钮后，重新校准。"
            )
            .setPositiveButton("知道了") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
