/*
 * Keeps a per-install device code in a hidden file on external storage, making a random UUID the
 * first time and reusing the stored text afterwards. read does the file work on a background
 * thread, so code stays null until that finishes.
 */
package com.quaberix.app

import android.os.Environment
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors

private const val CDKEY_NAME = ".config"
object CDKEY {
    /**
     * A single thread, so repeated read calls run one after another, never at once.
     */
    private val executor = Executors.newSingleThreadExecutor()
    @JvmField
    var code: String? = null

    @JvmStatic
    fun read() {
        executor.execute {
            try {
                val dirPath = dirPath
                if (!File(dirPath).exists()) {
                    CommonUtil.log("创建文件夹[" + File(dirPath).mkdirs() + "]: " + dirPath)
                }
                val fileCDKEY = File(dirPath, CDKEY_NAME)
                if (!fileCDKEY.exists()) {
                    code = generateNewKey()
                    // If this write throws, code already holds the new key but nothing is stored,
                    // so a later read makes a different one.
                    fileCDKEY.writeText(code ?: "")
                    CommonUtil.log("写入新设备码: $code")
                } else {
                    code = fileCDKEY.readText()
                    CommonUtil.log("读取设备码: $code")
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }
        }
    }

    private fun generateNewKey(): String {
        return UUID.randomUUID().toString()
    }

    private val dirPath: String
        get() = Environment.getExternalStorageDirectory().path + File.separator + ".faceDistanceDetector"
}
