/*
 * Shows a live camera preview that decodes barcodes, or decodes a code from one image picked in
 * the gallery, and hands the text to a callback kept in QRCodeHelper under an integer id before
 * closing. Camera start depends on the surface: on resume it opens the driver at once if the
 * surface already exists, otherwise it waits for surfaceCreated. The driver opens through
 * CameraManager, and a CaptureActivityHandler is then built to run decoding. onPause quits that
 * handler, turns the torch off and closes the driver, so each resume must open the camera again.
 * The isLightOn flag follows torch toggles and drives the torch icon and label.
 */
package com.quavivik.ralnotor.zxing

import android.Manifest
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.quavivik.ralnotor.common.callback.PermissionCallback
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.permission.PermissionXCallback
import com.quavivik.ralnotor.permission.requestPermissionByPermissionX
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.ralnotor.zxing.camera.CameraManager
import com.quavivik.ralnotor.zxing.decoding.CaptureActivityHandler
import com.quavivik.ralnotor.zxing.decoding.CodeUtils
import com.quavivik.ralnotor.zxing.decoding.InactivityTimer
import com.quavivik.ralnotor.zxing.view.ViewfinderView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.ImagePickerOption
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.listeners.ImagePickerCallback

import java.util.Vector

class QRCodeScannerActivity : AbstractActivity(), SurfaceHolder.Callback {
    /**
     * Non-null only between a successful camera open and the next onPause. getHandler exposes it
     * to other code.
     */
    private var handler: CaptureActivityHandler? = null
    var viewfinderView: ViewfinderView? = null
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. initCapture reads it to choose
     * between opening the camera now and waiting for the surface.
     */
    private var hasSurface = false
    /**
     * Only ever assigned null here, so the handler is always built with null formats and character
     * set.
     */
    private var decodeFormats: Vector<BarcodeFormat>? = null
    private var characterSet: String? = null

    /**
     * 休眠Task
     */
    private var inactivityTimer: InactivityTimer? = null
    private var mSurfaceView: SurfaceView? = null

    /**
     * 返回按钮
     */
    private var mBack: View? = null

    /**
     * 是否打开了灯光
     */
    private var isLightOn = false

    /**
     * Key into QRCodeHelper's callback map. It is 0 when the launching intent has no extra.
     */
    private var mCallbackId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_scanner)
        mCallbackId = intent.getIntExtra(CALLBACK_ID, 0)
        initView()
    }

    private fun initView() {
        // Must run before any CameraManager.get() call in this class.
        CameraManager.init(application)
        viewfinderView = findViewById<View>(R.id.viewfinder_view) as ViewfinderView
        mSurfaceView = findViewById<View>(R.id.preview_view) as SurfaceView
        mBack = findViewById<View>(R.id.image_back)
        hasSurface = false
        inactivityTimer = InactivityTimer(this)

        // The back view may be missing from the layout, so it is wired only when found.
        if (null != mBack) {
            mBack!!.setOnClickListener {finish() }
        }
        startCamera()
    }

    /**
     * Dispatches clicks by view id. The torch branch flips isLightOn only when the camera call
     * reports success, and refreshes the icon either way.
     */
    fun onAction(v: View) {
        when (v.id) {
            R.id.iv_photo_album -> toSelectPicture()
            R.id.iv_torch_img -> {
                if (isLightOn) {
                    if (turnLightOff(CameraManager.get().camera)) {
                        isLightOn = false
                    }
                } else {
                    if (turnLightOn(CameraManager.get().camera)) {
                        isLightOn = true
                    }
                }
                changeFlashlightIcon()
            }
            else -> {
            }
        }
    }

    private fun changeFlashlightIcon() {
        if (isLightOn) {
            (findViewById<View>(R.id.iv_torch_img) as ImageView).setImageResource(R.drawable.cc_talk_qrcode_torch_off)
            (findViewById<View>(R.id.tv_torch_title) as TextView).text = getString(R.string.cc_zxing_torch_off)
        } else {
            (findViewById<View>(R.id.iv_torch_img) as ImageView).setImageResource(R.drawable.cc_talk_qrcode_torch_on)
            (findViewById<View>(R.id.tv_torch_title) as TextView).text = getString(R.string.cc_zxing_torch_on)
        }
    }

    /**
     * 打开灯光
     */
    private fun turnLightOn(mCamera: Camera?): Boolean {
        // Returns false for no camera, no parameters, no flash list or no torch support. It
        // returns true when the torch is already on or was just set.
        if (mCamera == null) {
            return false
        }
        val parameters = mCamera.parameters ?: return false
        val flashModes = parameters.supportedFlashModes
        // Check if camera flash exists
        if (null == flashModes) {
            return false
        }
        // Parameters are written back only when the mode actually changes, so a repeated call
        // makes no camera change and still returns true.
        if (Camera.Parameters.FLASH_MODE_TORCH != parameters.flashMode) {
            // Turn on the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                mCamera.parameters = parameters
            } else {
                return false
            }
        }
        return true
    }

    /**
     * 关闭灯光
     */
    private fun turnLightOff(mCamera: Camera?): Boolean {
        if (mCamera == null) {
            return false
        }
        val parameters = mCamera.parameters ?: return false
        val flashModes = parameters.supportedFlashModes
        val flashMode = parameters.flashMode
        // Check if camera flash exists
        if (null == flashModes) {
            return false
        }
        // A flash that is already off counts as success without touching the camera.
        if (Camera.Parameters.FLASH_MODE_OFF != flashMode) {
            // Turn off the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
                mCamera.parameters = parameters
            } else {
                return false
            }
        }
        return true
    }

    private fun toSelectPicture() {
        openPhotoAlbum()
    }

    override fun onResume() {
        super.onResume()
        initCapture()
    }

    private fun initCapture() {
        // mSurfaceView is set in initView during onCreate, so it exists before the first onResume.
        val surfaceHolder = mSurfaceView!!.holder
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists.
            // Therefore surfaceCreated() won't be called, so init the camera
            // here.
            initCamera(surfaceHolder)
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this)
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        // Runs after the camera may already be opened above, so both values reset to null for the
        // next handler build.
        decodeFormats = null
        characterSet = null
        // The driver was closed in onPause, so the torch is off again. The flag and the icon are
        // resynced to match.
        isLightOn = false
        changeFlashlightIcon()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    override fun onPause() {
        super.onPause()
        // Decoding stops before the driver closes. Clearing the field makes the next initCamera
        // build a fresh handler.
        if (null != handler) {
            handler!!.quitSynchronously()
            handler = null
        }
        // Uses the still-open camera, so this must come before closeDriver. The flag itself is
        // reset later, in initCapture.
        if (isLightOn) {
            turnLightOff(CameraManager.get().camera)
        }
        CameraManager.get().closeDriver()
    }

    override fun onDestroy() {
        inactivityTimer!!.shutdown()
        super.onDestroy()
    }

    fun handleDecode(result: Result) {
        // The torch is switched off before the result is delivered and the screen closes.
        if (isLightOn) {
            isLightOn = false
            changeFlashlightIcon()
            turnLightOff(CameraManager.get().camera)
        }
        inactivityTimer!!.onActivity()
        val resultString = result.text
        // Blank text returns without finishing, so the activity stays open.
        if (TextUtils.isEmpty(resultString)) {
            return
        }
        scanResultIsText(resultString)
    }

    /**
     * Shared by the camera and gallery paths. The screen finishes whether or not a callback is
     * registered for mCallbackId.
     */
    private fun scanResultIsText(resultString: String) {
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(this, getString(R.string.cc_zxing_scan_error), Toast.LENGTH_SHORT).show()
            return
        }
        val returnData: MutableMap<Int, QRCodeHelper.OnQRCodeScannerCallback>? = QRCodeHelper.getInstance().onQRCodeScannerCallback
        if (null != returnData) {
            val callback = returnData[mCallbackId]
            callback?.onResult(resultString)
        }
        finish()
    }

    private fun initCamera(surfaceHolder: SurfaceHolder) {
        // Any open failure is swallowed and no handler is created, so the preview runs without
        // decoding.
        try {
            CameraManager.get().openDriver(surfaceHolder, mSurfaceView)
        } catch (ioe: Exception) {
            return
        }
        // A handler is only created when none exists, so reopening without an onPause keeps the
        // current one.
        if (handler == null) {
            handler = CaptureActivityHandler(this, decodeFormats, characterSet)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The guard makes camera setup run once per surface creation.
        if (!hasSurface) {
            hasSurface = true
            initCamera(holder)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
    }

    fun getHandler(): Handler? {
        return handler
    }

    fun drawViewfinder() {
        viewfinderView!!.drawViewfinder()
    }

    /**
     * 启动扫描相关
     */
    private fun startCamera() {
        requestCameraPermission(object : PermissionCallback {
            override fun permissionGranted() {
                initCapture()
            }

            // Denial does nothing, so the screen stays open with no camera started.
            override fun permissionDenied() {

            }
        })
    }

    /**
     * 打开相册
     */
    private fun openPhotoAlbum() {
        goImagePicker()
    }

    /**
     * 启动相册
     */
    private fun goImagePicker() {
        val builder = ImagePickerOption.Builder()
        // Multi mode with a limit of one still lets only a single image through, and onSuccess
        // reads only the first.
        builder
                .setMultiMode(true)
                .setCrop(false)
                .setShowCamera(false)
                .setSelectLimit(1)
                .setTitle(getString(R.string.cc_zxing_image_picker_title))
                .setActionText(getString(R.string.cc_zxing_image_picker_confirm))
        val option = builder.build()
        ImagePicker.getInstance().openImagePicker(this, option, mImagePickerCallback)
    }

    /**
     * 相册选择后的页面回调
     */
    private val mImagePickerCallback: ImagePickerCallback = object : ImagePickerCallback() {
        override fun onSuccess(isOrigin: Boolean, imageItems: List<ImageItem>?) {
            // Decodes the first chosen image's path. The text then goes through scanResultIsText,
            // whose empty check shows the error toast.
            val code = CodeUtils.parseCode(imageItems!![0].path)
            scanResultIsText(code)
        }

        override fun onFail() {
            ToastUtils.makeText(this@QRCodeScannerActivity, getString(R.string.cc_zxing_image_picker_error), Toast.LENGTH_SHORT).show()
        }

        override fun onCancel() {

        }
    }

    /**
     * 请求相机权限
     */
    private fun requestCameraPermission(callback: PermissionCallback) {
        // Adapts the PermissionX callback to the PermissionCallback passed in, forwarding both
        // outcomes unchanged.
        requestPermissionByPermissionX(Manifest.permission.CAMERA, object : PermissionXCallback{
            override fun permissionGranted() {
                callback.permissionGranted()
            }

            override fun permissionDenied() {
                callback.permissionDenied()
            }
        });
    }

    companion object {
        private const val TAG = "QRCodeScannerActivity"

        /**
         * 结果返回回调ID
         */
        private const val CALLBACK_ID = "callback_id"

        /**
         * 启动二维码扫描页面
         *
         * @param context
         * @param callbackId 结果返回回调id
         */
        fun start(context: Context, callbackId: Int) {
            // callbackId must match a key in QRCodeHelper's callback map, or the scan result is
            // dropped when the screen closes.
            val intent = Intent(context, QRCodeScannerActivity::class.java)
            intent.putExtra(CALLBACK_ID, callbackId)
            context.startActivity(intent)
        }
    }
}
