package com.quavivik.ralnotor.core.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.logic.`object`.CameraInfoVo
import java.io.ByteArrayOutputStream

/**
 * Takes one photo with the camera of the given facing ("front" or "back"), after the given delay,
 * and hands it, as a base64 JPEG with its width and height, to the camera observable of
 * ProxyFactory (a web page's openFaceCamera waits there); a camera that can't be had or a refused
 * permission is reported there with a status of -1 and a message. The page closes itself.
 */
class FrontCameraActivity : Activity() {

    companion object {
        private const val KEY_FACING = "facing"
        private const val KEY_DELAY = "delay"
        private const val REQUEST_CAMERA = 1

        fun start(context: Context, facing: String, delay: Long) {
            val intent = Intent(context, FrontCameraActivity::class.java)
            intent.putExtra(KEY_FACING, facing)
            intent.putExtra(KEY_DELAY, delay)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private var camera: Camera? = null
    private var reported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            report(-1, "camera permission denied", null, 0, 0)
        }
    }

    private fun openCamera() {
        val wanted = if ("back" == intent.getStringExtra(KEY_FACING)) Camera.CameraInfo.CAMERA_FACING_BACK
        else Camera.CameraInfo.CAMERA_FACING_FRONT
        try {
            val info = Camera.CameraInfo()
            var id = -1
            for (i in 0 until Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(i, info)
                if (info.facing == wanted) {
                    id = i
                    break
                }
            }
            if (id < 0) {
                report(-1, "no camera of that facing", null, 0, 0)
                return
            }
            val opened = Camera.open(id)
            camera = opened
            opened.setPreviewTexture(SurfaceTexture(0))
            opened.startPreview()
            handler.postDelayed({ takePicture() }, intent.getLongExtra(KEY_DELAY, 0L))
        } catch (e: Exception) {
            report(-1, e.message ?: "camera unavailable", null, 0, 0)
        }
    }

    private fun takePicture() {
        val opened = camera ?: return
        try {
            opened.takePicture(null, null) { data, _ ->
                val bitmap = if (data == null) null else BitmapFactory.decodeByteArray(data, 0, data.size)
                if (bitmap == null) {
                    report(-1, "no picture", null, 0, 0)
                } else {
                    val out = ByteArrayOutputStream()
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out)
                    report(0, "", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP), bitmap.width, bitmap.height)
                }
            }
        } catch (e: Exception) {
            report(-1, e.message ?: "camera failed", null, 0, 0)
        }
    }

    private fun report(status: Int, message: String, imageBase64: String?, width: Int, height: Int) {
        if (!reported) {
            reported = true
            val vo = CameraInfoVo()
            vo.status = status
            vo.message = message
            vo.imageBase64 = imageBase64
            vo.width = width
            vo.height = height
            ProxyFactory.getInstance().getUINotifyProxyForCamera().cameraObservable.notifyObservers(vo)
        }
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
        super.onDestroy()
    }
}
