/*
 * Keeps one shared AudioComponent and switches it between playing and recording for callers, each
 * identified by its Context's hash code. It also routes output and manages audio focus around that
 * component. initAudio must run first: it stores the AudioManager and the Application that focus
 * requests and receivers use, then registers the headset, Bluetooth, alarm, call-state and
 * proximity listeners. createAudioEngine stops or resets the current component and hands it back,
 * or builds a new one for a new context; releaseAudioEngine and deleteAudioPlayer drop it and
 * abandon focus. The listeners stop the component through finishPlay and finishRecord, which act
 * only while it is busy, and terminateAudio removes the listeners.
 */
package com.quavivik.ralnotor.audiocomponent.core

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.quavivik.ralnotor.audio.AudioComponent
import com.quavivik.ralnotor.audiocomponent.R
import com.quavivik.ralnotor.audiocomponent.core.compat.AudioManagerCompat
import com.quavivik.ralnotor.audiocomponent.core.interfaces.IAudio
import com.quavivik.ralnotor.audiocomponent.core.interfaces.IAudioChannelPermission
import com.quavivik.ralnotor.audiocomponent.utils.AudioUtils

import java.lang.ref.WeakReference

object AudioEngineManager : IAudio {

    private const val ROUTE_HEADSET: Int = 1
    private const val ROUTE_BLUETOOTH: Int = 2
    private var ROUTE_EAR_PHONE = 3
    private val ROUTE_SPEAKER: Int = 0
    private val TAG = AudioEngineManager::class.java.simpleName
    /**
     * Type of the component as last handed out; createAudioEngine compares it with the requested
     * type to decide whether the previous activity must be stopped first.
     */
    private var mCurrentAudioEngineType = AudioEngineType.PLAYER
    /**
     * The shared component; it is null before the first createAudioEngine and after
     * releaseAudioEngine.
     */
    private var mCurrentAudioComponent: AudioComponent? = null

    private var mAudioManager: AudioManager? = null
    var isDebug: Boolean = false
    private var mSensorManager: SensorManager? = null
    private var myProximitySensor: Sensor? = null
    private var app: Application? = null
    /**
     * Last route announced by showSpeakerHeadSetToast, so repeated proximity events with the same
     * route show no new toast.
     */
    var last_route = ROUTE_SPEAKER


    /**
     * Hash code of the Context that last called createAudioEngine, 0 until then; a different hash
     * makes createAudioEngine build a fresh component.
     */
    var mCurrentContextKey = 0

    var mIAudioChannelPermission: IAudioChannelPermission? = null

    private var ALARM_ALERT_INTENT_ACTION = "com.android.deskclock.ALARM_ALERT"
    /**
     * Set when stopAudioRecord or finishRecord stops an active recording, and cleared by
     * releaseAudioEngine.
     */
    var mRecordStopByUserSystemCase = false
    /**
     * Lets registerListener register the receivers once; unregisterListener sets it back to true
     * so a later initAudio registers again.
     */
    private var needRegisterAgain = true

    override fun initAudio(app: Context) {
        // If the application context is not an Application, app stays null and is still passed to
        // AudioManagerCompat.getInstance.
        this.app = app.applicationContext as? Application
        mAudioManager = app.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        requestAudioFocus(true)
        registerListener(app.applicationContext)

    }

    /**
     * Example: PLAYER from context A, then RECORD from A stops playback and reuses the component
     * without reset. A second RECORD from A changes nothing, so reset() is called before reuse. A
     * request from context B stops the current activity and creates a new component.
     */
    override fun createAudioEngine(context: Context, type: AudioEngineType): AudioComponent? {
        Log.d(TAG, "createAudioEngine context: $context, type: $type")
        // A context's identity is its hash code, so two contexts with equal hash codes count as
        // the same caller.
        val currentContextKey = context.hashCode()
        var isAudioCategoryChange = false
        when {
            (mCurrentAudioEngineType != type) || (mCurrentContextKey != currentContextKey) -> {
                Log.d(TAG, "createAudioEngine will change AudioComponent, because: typeChange :" +
                        "${(mCurrentAudioEngineType != type)}, contextKeyChange: ${(mCurrentContextKey != currentContextKey)}")
                // The activity to stop is chosen by the previous type, not by the requested one.
                when (mCurrentAudioEngineType) {
                    AudioEngineType.PLAYER -> {
                        mCurrentAudioComponent?.stopPlay()
                        isAudioCategoryChange = true
                    }

                    AudioEngineType.RECORD -> {
                        mCurrentAudioComponent?.stopRecord()
                        isAudioCategoryChange = true
                    }

                    else -> {
                        //ignore
                    }
                }
            }
        }

        if (mCurrentAudioComponent == null
                || mCurrentContextKey != context.hashCode()) {
            mCurrentAudioComponent = AudioComponent()
            mCurrentAudioComponent?.setDebug(isDebug)
            mCurrentAudioComponent?.init(context.applicationContext)
        } else {
            // When the block above already stopped the previous activity, reset is skipped; reset
            // runs when neither the type nor the context changed.
            if (!isAudioCategoryChange) {
                Log.d(TAG, "createAudioEngine reset last  mCurrentAudioComponent: $mCurrentAudioComponent")
                mCurrentAudioComponent?.reset()
            }
            Log.d(TAG, "createAudioEngine reset last audio and will reuse last mCurrentAudioComponent: $mCurrentAudioComponent")
        }
        // Stored only now because every check above compares against the previous key and type.
        mCurrentContextKey = currentContextKey
        mCurrentAudioEngineType = type
        // Playback is sent to the speaker unless a wired headset or A2DP is on, and it warns about
        // low volume; recording sets normal mode instead.
        if (type == AudioEngineType.PLAYER) {
            audioRoute(context.applicationContext, ROUTE_SPEAKER)
            checkVolume(context.applicationContext)
            requestAudioFocus(true)
        } else {
            requestAudioFocus(true)
            mAudioManager?.mode = AudioManager.MODE_NORMAL
        }

        return mCurrentAudioComponent

    }

    /**
     * The permission hook is told first, while mCurrentAudioEngineType still names the released
     * engine; the type is not cleared, so getCurrentAudioEngineType keeps reporting it.
     */
    override fun releaseAudioEngine(context: Context?, reason: String?) {
        Log.d(TAG, "releaseAudioEngine currentAudioType: $mCurrentAudioEngineType, releaseByContext: $context , reason: $reason")
        mIAudioChannelPermission?.willReleaseAudioEngine(context, mCurrentAudioEngineType, reason)
        mCurrentAudioComponent?.reset()
        mCurrentAudioComponent = null
        mRecordStopByUserSystemCase = false
        requestAudioFocus(false)
    }

    /**
     * Does nothing unless a component exists and is recording; the flag is set before stopRecord
     * is called.
     */
    override fun stopAudioRecord(context: Context?, reason: String?) {
        Log.d(TAG, "stopAudio currentAudioType: $mCurrentAudioEngineType, releaseByContext: $context , reason: $reason")
        if (mCurrentAudioComponent != null && mCurrentAudioComponent?.isRecording() == true) {
            mRecordStopByUserSystemCase = true
            mCurrentAudioComponent?.stopRecord()
        }
    }

    override fun getCurrentAudioEngineType(): AudioEngineType {
        return mCurrentAudioEngineType
    }

    /**
     * URLs starting with http or www are mapped to their cache file through AudioUtils, which
     * needs a context; any other value is compared directly as a path. For example, "/x/a.amr"
     * while the component holds "/x/b.amr" logs a mismatch and releases nothing.
     */
    override fun deleteAudioPlayer(context: Context?, url: String?) {
        Log.d(TAG, "deleteAudioPlayer currentAudioType: $mCurrentAudioEngineType, deleteByContext: $context , url: $url")
        var deleteFilePath: String? = null
        if ((url != null) &&
                (url.startsWith("http") || url.startsWith("https") || url.startsWith("www"))) {
            if (context == null) {
                return
            }
            deleteFilePath = AudioUtils.getVoiceCacheByKey(url, context)
        } else {
            deleteFilePath = url
        }
        if (TextUtils.isEmpty(mCurrentAudioComponent?.getSourceFile()) || mCurrentAudioComponent?.getSourceFile() != deleteFilePath) {
            Log.d(TAG, "deleteAudioPlayer fail, not match")
            return
        }
        releaseAudioEngine(context, "deleteAudioPlayer url: $url")
    }

    /**
     * Resets the component but keeps the object, and does not abandon focus; the receivers are
     * unregistered from the stored app.
     */
    override fun terminateAudio() {
        Log.d(TAG, "terminateAudio")
        mCurrentAudioComponent?.reset()
        unregisterListener(app)
    }

    /**
     * 防止音量过小，提示用户调大一点音量
     * @param context
     */
    private fun checkVolume(context: Context?) {

        // A missing AudioManager counts as volume 0, so a volume of 0 or 1 shows the low-volume
        // toast.
        val currentVolume = mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0// 音量过小提示用户最好调大声音
        if (currentVolume <= 1 && context != null) {
            val toast = Toast.makeText(context, context.getString(R.string.cc_audio_volume_voice_low), Toast.LENGTH_SHORT)
            toast?.show()
        }
    }

    /**
     * A connected A2DP device or wired headset overrides the requested route: normal mode with the
     * speaker off. Otherwise the speaker is on only for ROUTE_SPEAKER, and ROUTE_EAR_PHONE
     * switches to in-communication mode.
     */
    private fun audioRoute(context: Context?, route: Int) {
        mAudioManager?.let { audioManager ->
            if (audioManager.isBluetoothA2dpOn || audioManager.isWiredHeadsetOn) {
                audioManager.mode = AudioManager.MODE_NORMAL
                audioManager.isSpeakerphoneOn = false
            } else {
                audioManager.isSpeakerphoneOn = route == ROUTE_SPEAKER
                if (route == ROUTE_EAR_PHONE) {
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                }
                // The route toast appears only while something is playing.
                if (mCurrentAudioComponent != null && mCurrentAudioComponent?.isPlaying() == true) {
                    showSpeakerHeadSetToast(context, route)
                }
                Log.d(TAG, "audio manager set route:$route")
            }
        }
    }

    private fun showSpeakerHeadSetToast(context: Context?, speakerType: Int) {
        // last_route starts as ROUTE_SPEAKER, so the first switch to the speaker shows no toast;
        // every other route shows the headset text.
        if (last_route == speakerType) {
            return
        }
        last_route = speakerType
        if (context != null) {
            if (speakerType == ROUTE_SPEAKER) {
                val toast = Toast.makeText(context, context.getString(R.string.cc_audio_speaker_voice_play), Toast.LENGTH_SHORT)
                toast?.show()

            } else {
                val toast = Toast.makeText(context, context.getString(R.string.cc_audio_headset_voice_play), Toast.LENGTH_SHORT)
                toast?.show()
            }
        }
    }

    /**
     * Does nothing until initAudio has set mAudioManager. Focus is requested as a transient gain
     * on the music stream; abandoning it also restores normal mode, undoing the in-communication
     * mode that audioRoute may have set.
     */
    fun requestAudioFocus(focus: Boolean) {
        mAudioManager?.let { audioManager ->
            if (focus) {
                AudioManagerCompat.getInstance(app).requestAudioFocus(focusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            } else {
                AudioManagerCompat.getInstance(app).abandonAudioFocus(focusChangeListener)
                audioManager.mode = AudioManager.MODE_NORMAL
            }
        }
    }

    internal fun finishPlay(context: Context?, reason: String) {
        // The context is used only for the log line.
        Log.d(TAG, "finishPlay context: $context reason:$reason")
        if (mCurrentAudioComponent != null && mCurrentAudioComponent?.isPlaying() == true) {
            mCurrentAudioComponent?.stopPlay()
        }
    }

    internal fun finishRecord(context: Context?, reason: String) {
        Log.d(TAG, "finishRecord context: $context reason:$reason")
        if (mCurrentAudioComponent != null && mCurrentAudioComponent?.isRecording() == true) {
            mRecordStopByUserSystemCase = true
            mCurrentAudioComponent?.stopRecord()
        }
    }

    /**
     * False when there is no component.
     */
    internal fun isUsing(): Boolean = mCurrentAudioComponent?.isPlaying() == true || mCurrentAudioComponent?.isRecording() == true

    private fun registerListener(context: Context?) {
        // Any exception skips the remaining registrations and leaves needRegisterAgain true, so a
        // later call repeats all of them.
        try {
            if (!needRegisterAgain) return
            bindSensorEventListener(context)
            context?.registerReceiver(headsetReceiver, IntentFilter("android.intent.action.HEADSET_PLUG"))
            context?.registerReceiver(bluetoothReceiver, IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"))
            context?.registerReceiver(alarmReceiver, IntentFilter(ALARM_ALERT_INTENT_ACTION))
            val intentFilter = IntentFilter()
            //通话状态变更事件
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            if (mPhoneStateReceiver == null) {
                mPhoneStateReceiver = PhoneStateReceiver()
            }
            // PhoneStateReceiver holds this listener only weakly, so a strong reference is kept
            // here for as long as this object lives.
            mCallStateChangeListener = object : PhoneStateReceiver.OnCallStateChangeListener {
                override fun onCallStateChange(action: String?) {
                    if (isUsing()) {
                        // Both are called because either may be active; each one checks its own
                        // state before stopping.
                        finishRecord(context, "OnCallStateChangeListener onCallStateChange")
                        finishPlay(context, "OnCallStateChangeListener onCallStateChange")
                    }
                }
            }
            // The receiver keeps only a weak reference, so the field above holds the strong one.
            mCallStateChangeListener?.let { mPhoneStateReceiver?.setOnCallStateChangeListener(it) }
            context?.registerReceiver(mPhoneStateReceiver, intentFilter)
            needRegisterAgain = false
        } catch (e: Exception) {
            //ignore
        }
    }

    private fun unregisterListener(context: Context?) {
        try {
            // If any unregister call throws, the rest are skipped and needRegisterAgain is not
            // reset.
            unbindSensorEventListener()
            context?.unregisterReceiver(headsetReceiver)
            context?.unregisterReceiver(bluetoothReceiver)
            context?.unregisterReceiver(alarmReceiver)
            context?.unregisterReceiver(mPhoneStateReceiver)
            needRegisterAgain = true
        } catch (e: Exception) {
            //ignore
        }
    }

    /**
     * Reacts only while a component is playing. A reading of exactly 0 is treated as near and
     * routes to the earpiece; any other value routes to the speaker, using app as the toast
     * context.
     */
    private val proximitySensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (mCurrentAudioComponent == null) {
                return
            }
            if (mCurrentAudioComponent?.isPlaying() == false) return

            val sensor = event.sensor
            if (sensor.type == Sensor.TYPE_PROXIMITY) {
                if (event.values[0] == 0f) {
                    Log.d(TAG, "near to headphone")
                    audioRoute(app, ROUTE_EAR_PHONE)
                } else {
                    Log.d(TAG, "far away head_phone")
                    audioRoute(app, ROUTE_SPEAKER)
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

        }
    }


    private fun bindSensorEventListener(context: Context?) {
        // If registration throws, the listener is unregistered (when a sensor was found) and
        // registration is tried once more, with all errors ignored.
        try {
            mSensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            myProximitySensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
            mSensorManager?.registerListener(proximitySensorEventListener, myProximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
        } catch (e: Exception) {
           //ignore
            try {
                if (myProximitySensor != null) {
                    mSensorManager?.unregisterListener(proximitySensorEventListener)
                }
            } catch (e1: Exception) {
                //ignore
            }
            try {
                mSensorManager?.registerListener(proximitySensorEventListener, myProximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
            } catch (e1: Exception) {
                //ignore
            }
        }
    }

    private fun unbindSensorEventListener() {
        try {
            if (myProximitySensor != null) {
                mSensorManager?.unregisterListener(proximitySensorEventListener)
            }
        } catch (e: Exception) {
            //ignore
        }
    }

    /**
     * On transient or permanent focus loss, playback is stopped; recording is not stopped here.
     */
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener {
        if ((AudioManager.AUDIOFOCUS_LOSS_TRANSIENT == it || AudioManager.AUDIOFOCUS_LOSS == it)) {
            if (isUsing()) {
                finishPlay(null, "focusChangeListener")
            }
        }
    }

    /**
     * An alarm stops both playback and recording.
     */
    private val alarmReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ALARM_ALERT_INTENT_ACTION == intent.action) {
                if (isUsing()) {
                    finishPlay(context, "alarmReceiver")
                    finishRecord(context, "alarmReceiver")
                }
            }
        }
    }
    /**
     * Both plugging and unplugging a headset stop playback; recording continues.
     */
    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_HEADSET_PLUG == intent.action) {
                if (isUsing()) {
                    finishPlay(context, "headsetReceiver")
                }
            }
        }
    }

    /**
     * Any Bluetooth adapter state change stops playback.
     */
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                if (isUsing()) {
                    finishPlay(context, "bluetoothReceiver")

                }
            }
        }
    }
    private var mPhoneStateReceiver: PhoneStateReceiver? = null
    private var mCallStateChangeListener: PhoneStateReceiver.OnCallStateChangeListener? = null

    /**
     * Passes every received action to the listener while it is still reachable; once the listener
     * has been collected, broadcasts are ignored.
     */
    class PhoneStateReceiver : BroadcastReceiver() {

        private var mOnCallStateChangeListener: WeakReference<OnCallStateChangeListener>? = null
        fun setOnCallStateChangeListener(listener: OnCallStateChangeListener) {
            mOnCallStateChangeListener = WeakReference(listener)
        }

        override fun onReceive(context: Context, intent: Intent) {
            mOnCallStateChangeListener?.get()?.onCallStateChange(intent.action)
        }

        interface OnCallStateChangeListener {
            fun onCallStateChange(action: String?)
        }
    }
}
