package biz.dalrilor.adn.core;

import android.content.Context;
import android.text.TextUtils;

import xyz.calretra.common.v2.dev.info.ScreenUtil;
import xyz.calretra.common.v2.model.IBaseMacrosMappingModel;
import xyz.calretra.common.v2.model.annotation.MacrosReplace;
import xyz.calretra.common.v2.tool.str.BigDecimalCalculate;

public class AdTrackingModel extends IBaseMacrosMappingModel {
    public final Context context;
    public final String invalidValue = "-999";
    @MacrosReplace(macros = "__REQUESTUUID__")
    private final String requestUuid;

    @MacrosReplace(macros = "__SENSOR_DURATION__")
    private long sensorDuration;
    public int interactiveType;
    @MacrosReplace(macros = "__IS_CACHE__")
    private int isCache;
    public float sensorX = 0.0F;
    public float sensorY = 0.0F;
    public float sensorZ = 0.0F;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    @MacrosReplace(macros = "__ACTION__")
    private final String action;
    @MacrosReplace(macros = "__TS__")
    private final String timestamp;
    @MacrosReplace(macros = "__CACHE_REQUESTUUID__")
    private final String cacheRequestUuid;
    @MacrosReplace(macros = "__INTERACTIVE__")
    private String interactive;
    @MacrosReplace(macros = "__ACC_X__")
    private int accX;
    @MacrosReplace(macros = "__ACC_Y__")
    private int accY;

    public AdTrackingModel(Context paramContext, AdEvent paramAdEvent, AdEventParams paramAdEventParams) {
        // Only the application context is kept, so the model does not hold on to the caller's
        // context.
        this.context = paramContext.getApplicationContext();
        this.action = "" + paramAdEvent.getEventCode();
        this.requestUuid = paramAdEventParams.getRequestUuid();
        this.timestamp = "" + System.currentTimeMillis();
        // interactiveType must be set before the touch setters below, because they branch on it.
        this.interactiveType = paramAdEventParams.getInteractiveType();
        this.cacheRequestUuid = paramAdEventParams.getCacheRequestUuid();
        // An interactive type of -1 leaves __INTERACTIVE__ empty instead of "-1".
        this.interactive = (this.interactiveType != -1) ? ("" + this.interactiveType) : "";
        this.rwUserId = paramAdEventParams.getRewardUserId();
        this.rwCustomData = paramAdEventParams.getRewardCustomData();
        this.isCache = paramAdEventParams.getIsCache();
        this.videoDuration = paramAdEventParams.getVideoDuration();
        TouchEvent touchEvent = paramAdEventParams.getTouchEvent();
        // Without a touch event, all coordinate and timestamp macro fields stay null.
        if (touchEvent != null) {
            setViewX(touchEvent);
            setViewY(touchEvent);
            setViewWidth(touchEvent);
            setViewHeight(touchEvent);
            setDownXs(touchEvent);
            setDownYs(touchEvent);
            setUpXs(touchEvent);
            setUpYs(touchEvent);
        }
        TrackInfo.TrackInfoPosition trackInfoPosition = paramAdEventParams.getTrackPosition();
        // Slide direction and sensor values are filled only when a track position exists.
        if (trackInfoPosition != null) {
            setPositionMetrics(trackInfoPosition, paramAdEventParams.getInteractiveConfig());
            setSlideDirection(this.interactiveType, paramAdEventParams.getInteractiveConfig());
        }
    }

    /**
     * Click, optimize, invoke and landing-page triggers all report the click value. Gesture, shake
     * and euler each have their own value, and any other type gets the default. With no slide
     * config, slideDirection is left unchanged.
     */
    public final void setSlideDirection(int paramInt, InteractiveConfig paramInteractiveConfig) {
        if (paramInteractiveConfig == null || paramInteractiveConfig.getSlideConfig() == null)
            return;
        if (paramInt != TriggerEvent.TriggerType.CLICK_INTERACTIVE_TRIGGER.getEventCode() && paramInt != TriggerEvent.TriggerType.OPTIMIZE_INTERACTIVE_TRIGGER.getEventCode() && paramInt != TriggerEvent.TriggerType.INVOKE_INTERACTIVE_TRIGGER.getEventCode() && paramInt != TriggerEvent.TriggerType.LANDING_PAGE_INTERACTIVE_TRIGGER.getEventCode()) {
            if (paramInt == TriggerEvent.TriggerType.GESTURE_INTERACTIVE_TRIGGER.getEventCode()) {
                this.slideDirection = paramInteractiveConfig.getSlideConfig().getGestureValue();
            } else if (paramInt == TriggerEvent.TriggerType.SHAKE_INTERACTIVE_TRIGGER.getEventCode()) {
                this.slideDirection = paramInteractiveConfig.getSlideConfig().getShakeValue();
            } else if (paramInt == TriggerEvent.TriggerType.EULER_INTERACTIVE_TRIGGER.getEventCode()) {
                this.slideDirection = paramInteractiveConfig.getSlideConfig().getEulerValue();
            } else {
                this.slideDirection = paramInteractiveConfig.getSlideConfig().getDefaultValue();
            }
        } else {
            this.slideDirection = paramInteractiveConfig.getSlideConfig().getClickValue();
        }
    }

    /**
     * With sensor data present, the raw track rects are used; otherwise the values come from the
     * interactive config. Either way the acc* macros are computed at the end.
     */
    public final void setPositionMetrics(TrackInfo.TrackInfoPosition paramPosition, InteractiveConfig paramInteractiveConfig) {
        if (paramPosition != null) {
            if (!TextUtils.isEmpty(paramPosition.getSensorData())) {
                // track type 1 feeds the acceleration values, type 4 the rotation values
                TrackInfo.TrackRect trackRect = paramPosition.getTrackRect(1);
                if (trackRect != null) {
                    this.sensorX = trackRect.x;
                    this.sensorY = trackRect.y;
                    this.sensorZ = trackRect.z;
                }
                trackRect = paramPosition.getTrackRect(4);
                if (trackRect != null) {
                    this.rotationX = trackRect.x;
                    this.rotationY = trackRect.y;
                    this.rotationZ = trackRect.z;
                }
                this.sensorDuration = paramPosition.getDuration();
            } else {
                applyTrackOverrides(paramPosition, paramInteractiveConfig);
            }
        }
        // Acceleration is scaled by 100 and rounded half-up, but -999 is passed through unscaled
        // as the invalid marker. For example, 0.237 becomes 23.7, which rounds to 24. Angles are
        // only rounded, not scaled.
        this.accX = BigDecimalCalculate.float2IntHalfUp((this.sensorX != -999.0F) ? (this.sensorX * 100.0F) : this.sensorX);
        this.accY = BigDecimalCalculate.float2IntHalfUp((this.sensorY != -999.0F) ? (this.sensorY * 100.0F) : this.sensorY);
        this.accZ = BigDecimalCalculate.float2IntHalfUp((this.sensorZ != -999.0F) ? (this.sensorZ * 100.0F) : this.sensorZ);
        this.angleX = BigDecimalCalculate.float2IntHalfUp(this.rotationX);
        this.angleY = BigDecimalCalculate.float2IntHalfUp(this.rotationY);
        this.angleZ = BigDecimalCalculate.float2IntHalfUp(this.rotationZ);
    }

    /**
     * Up coordinates are filled only for click and gesture triggers. ad* and mat* take the
     * view-relative value, and src* take the raw screen value. Every other type gets -999 in all
     * six fields, and upTimestamp stays unset.
     */
    public final void setUpXs(TouchEvent paramTouchEvent) {
        String str;
        int i = paramTouchEvent.getUpX();
        int j = paramTouchEvent.getUpRawX();
        if (this.interactiveType == TriggerEvent.TriggerType.CLICK_INTERACTIVE_TRIGGER.getEventCode() || this.interactiveType == TriggerEvent.TriggerType.GESTURE_INTERACTIVE_TRIGGER.getEventCode()) {
            this.upTimestamp = "" + paramTouchEvent.getUpTimestamp();
            this.adUpX = "" + i;
            this.absAdUpX = "" + formatDip(i);
            this.matUpX = "" + i;
            this.absMatUpX = "" + formatDip(i);
            this.srcUpX = "" + j;
            this.absSrcUpX = "" + formatDip(j);
        } else {
            str = "-999";
            this.adUpX = str;
            this.absAdUpX = str;
            this.matUpX = str;
            this.absMatUpX = str;
            this.srcUpX = str;
            this.absSrcUpX = str;
        }
    }

    /**
     * Same rule as setUpXs, but no timestamp is written.
     */
    public final void setUpYs(TouchEvent paramTouchEvent) {
        String str;
        int i = paramTouchEvent.getUpY();
        int j = paramTouchEvent.getUpRawY();
        if (this.interactiveType == TriggerEvent.TriggerType.CLICK_INTERACTIVE_TRIGGER.getEventCode() || this.interactiveType == TriggerEvent.TriggerType.GESTURE_INTERACTIVE_TRIGGER.getEventCode()) {
            this.adUpY = "" + i;
            this.absAdUpY = "" + formatDip(i);
            this.matUpY = "" + i;
            this.absMatUpY = "" + formatDip(i);
            this.srcUpY = "" + j;
            this.absSrcUpY = "" + formatDip(j);
        } else {
            str = "-999";
            this.adUpY = str;
            this.absAdUpY = str;
            this.matUpY = str;
            this.absMatUpY = str;
            this.srcUpY = str;
            this.absSrcUpY = str;
        }
    }

    /**
     * Height is stored both in px and in dip.
     */
    public final void setViewHeight(TouchEvent paramTouchEvent) {
        int i = paramTouchEvent.getViewHeight();
        this.height = "" + i;
        this.absHeight = "" + formatDip(i);
    }

    public final void setViewWidth(TouchEvent paramTouchEvent) {
        int i = paramTouchEvent.getViewWidth();
        this.width = "" + i;
        this.absWidth = "" + formatDip(i);
    }

    public final void setViewX(TouchEvent paramTouchEvent) {
        this.adX = "" + paramTouchEvent.getViewX();
        this.absAdX = "" + formatDip(paramTouchEvent.getViewX());
    }

    public final void setViewY(TouchEvent paramTouchEvent) {
        this.adY = "" + paramTouchEvent.getViewY();
        this.absAdY = "" + formatDip(paramTouchEvent.getViewY());
    }

    /**
     * A null config changes nothing. Sensor mode 1 copies the config values as they are. Mode 2
     * keeps a measured value only when it exceeds the config value; otherwise it uses the adjusted
     * config value, rounded half-up to a whole number. For example, a measured x of 3.6 against a
     * config value of 2 gives 4.
     */
    public final void applyTrackOverrides(TrackInfo.TrackInfoPosition paramPosition, InteractiveConfig paramInteractiveConfig) {
        if (paramInteractiveConfig != null) {
            if (paramInteractiveConfig.getSensorMode() == 1) {
                this.angleX = paramInteractiveConfig.getAngleX();
                this.angleY = paramInteractiveConfig.getAngleY();
                this.angleZ = paramInteractiveConfig.getAngleZ();
                this.sensorX = paramInteractiveConfig.getAccX();
                this.sensorY = paramInteractiveConfig.getAccY();
                this.sensorZ = paramInteractiveConfig.getAccZ();
            }
            if (paramInteractiveConfig.getSensorMode() == 2 && paramPosition != null) {
                TrackInfo.TrackRect trackRect = paramPosition.getTrackRect(1);
                if (trackRect != null) {
                    this.sensorX = BigDecimalCalculate.float2IntHalfUp((trackRect.x > paramInteractiveConfig.getAccX()) ? trackRect.x : MathUtil.adjustValue(paramInteractiveConfig.getAccX()));
                    this.sensorY = BigDecimalCalculate.float2IntHalfUp((trackRect.y > paramInteractiveConfig.getAccY()) ? trackRect.y : MathUtil.adjustValue(paramInteractiveConfig.getAccY()));
                    this.sensorZ = BigDecimalCalculate.float2IntHalfUp((trackRect.z > paramInteractiveConfig.getAccZ()) ? trackRect.z : MathUtil.adjustValue(paramInteractiveConfig.getAccZ()));
                }
                TrackInfo.TrackRect trackRect1 = paramPosition.getTrackRect(4);
                if (trackRect1 != null) {
                    this.angleX = BigDecimalCalculate.float2IntHalfUp((trackRect1.x > paramInteractiveConfig.getAngleX()) ? trackRect1.x : MathUtil.adjustValue(paramInteractiveConfig.getAngleX()));
                    this.angleY = BigDecimalCalculate.float2IntHalfUp((trackRect1.y > paramInteractiveConfig.getAngleY()) ? trackRect1.y : MathUtil.adjustValue(paramInteractiveConfig.getAngleY()));
                    this.angleZ = BigDecimalCalculate.float2IntHalfUp((trackRect1.z > paramInteractiveConfig.getAngleZ()) ? trackRect1.z : MathUtil.adjustValue(paramInteractiveConfig.getAngleZ()));
                }
            }
        }
    }

    /**
     * Same rule as setDownXs, but no timestamp is written.
     */
    public final void setDownYs(TouchEvent paramTouchEvent) {
        String str;
        int i = paramTouchEvent.getDownY();
        int j = paramTouchEvent.getDownRawY();
        if (this.interactiveType == TriggerEvent.TriggerType.CLICK_INTERACTIVE_TRIGGER.getEventCode() || this.interactiveType == TriggerEvent.TriggerType.GESTURE_INTERACTIVE_TRIGGER.getEventCode()) {
            this.adDownY = "" + i;
            this.absAdDownY = "" + formatDip(i);
            this.matDownY = "" + i;
            this.absMatDownY = "" + formatDip(i);
            this.srcDownY = "" + j;
            this.absSrcDownY = "" + formatDip(j);
        } else {
            str = "-999";
            this.adDownY = str;
            this.absAdDownY = str;
            this.matDownY = str;
            this.absMatDownY = str;
            this.srcDownY = str;
            this.absSrcDownY = str;
        }
    }

    /**
     * Down coordinates are filled only for click and gesture triggers. Other types get -999, and
     * downTimestamp stays unset.
     */
    public final void setDownXs(TouchEvent paramTouchEvent) {
        String str;
        int i = paramTouchEvent.getDownX();
        int j = paramTouchEvent.getDownRawX();
        if (this.interactiveType == TriggerEvent.TriggerType.CLICK_INTERACTIVE_TRIGGER.getEventCode() || this.interactiveType == TriggerEvent.TriggerType.GESTURE_INTERACTIVE_TRIGGER.getEventCode()) {
            this.downTimestamp = "" + paramTouchEvent.getDownTimestamp();
            this.adDownX = "" + i;
            this.absAdDownX = "" + formatDip(i);
            this.matDownX = "" + i;
            this.absMatDownX = "" + formatDip(i);
            this.srcDownX = "" + j;
            this.absSrcDownX = "" + formatDip(j);
        } else {
            str = "-999";
            this.adDownX = str;
            this.absAdDownX = str;
            this.matDownX = str;
            this.absMatDownX = str;
            this.srcDownX = str;
            this.absSrcDownX = str;
        }
    }


    /**
     * Converts px to dip using the density of the stored context.
     */
    public final String formatDip(float paramFloat) {
        return "" + ScreenUtil.Calculate.px2dip(this.context, paramFloat);
    }
    @MacrosReplace(macros = "__ABS_ADX__")
    private String absAdX;
    @MacrosReplace(macros = "__ABS_WIDTH__")
    private String absWidth;
    @MacrosReplace(macros = "__ABS_HEIGHT__")
    private String absHeight;
    @MacrosReplace(macros = "__ABS_ADY__")
    private String absAdY;
    @MacrosReplace(macros = "__ABS_SRC_DOWN_X__")
    private String absSrcDownX;
    @MacrosReplace(macros = "__ABS_SRC_DOWN_Y__")
    private String absSrcDownY;
    @MacrosReplace(macros = "__ABS_SRC_UP_X__")
    private String absSrcUpX;
    @MacrosReplace(macros = "__ABS_SRC_UP_Y__")
    private String absSrcUpY;
    @MacrosReplace(macros = "__ABS_AD_DOWN_X__")
    private String absAdDownX;
    @MacrosReplace(macros = "__ABS_AD_DOWN_Y__")
    private String absAdDownY;
    @MacrosReplace(macros = "__ABS_AD_UP_X__")
    private String absAdUpX;
    @MacrosReplace(macros = "__ABS_AD_UP_Y__")
    private String absAdUpY;
    @MacrosReplace(macros = "__ABS_MAT_DOWN_X__")
    private String absMatDownX;
    @MacrosReplace(macros = "__ABS_MAT_DOWN_Y__")
    private String absMatDownY;
    @MacrosReplace(macros = "__ABS_MAT_UP_X__")
    private String absMatUpX;
    @MacrosReplace(macros = "__ABS_MAT_UP_Y__")
    private String absMatUpY;

    @MacrosReplace(macros = "__SLD__")
    private String slideDirection;
    @MacrosReplace(macros = "__AD_UP_Y__")
    private String adUpY;
    @MacrosReplace(macros = "__AD_UP_X__")
    private String adUpX;
    @MacrosReplace(macros = "__MAT_UP_X__")
    private String matUpX;
    @MacrosReplace(macros = "__MAT_UP_Y__")
    private String matUpY;
    @MacrosReplace(macros = "__UP_TS__")
    private String upTimestamp;
    @MacrosReplace(macros = "__SRC_UP_X__")
    private String srcUpX;
    @MacrosReplace(macros = "__SRC_UP_Y__")
    private String srcUpY;
    @MacrosReplace(macros = "__DOWN_TS__")
    private String downTimestamp;

    @MacrosReplace(macros = "__ADX__")
    private String adX;

    @MacrosReplace(macros = "__ADY__")
    private String adY;

    @MacrosReplace(macros = "__AD_DOWN_Y__")
    private String adDownY;

    @MacrosReplace(macros = "__AD_DOWN_X__")
    private String adDownX;
    @MacrosReplace(macros = "__MAT_DOWN_X__")
    private String matDownX;
    @MacrosReplace(macros = "__MAT_DOWN_Y__")
    private String matDownY;
    @MacrosReplace(macros = "__SRC_DOWN_X__")
    private String srcDownX;
    @MacrosReplace(macros = "__SRC_DOWN_Y__")
    private String srcDownY;
    @MacrosReplace(macros = "__VIDEO_DURATION__")
    private long videoDuration;
    @MacrosReplace(macros = "__RW_CUSTOM_DATA__")
    private String rwCustomData;
    @MacrosReplace(macros = "__RW_USER_ID__")
    private String rwUserId;
    @MacrosReplace(macros = "__AGL_X__")
    private int angleX;
    @MacrosReplace(macros = "__AGL_Y__")
    private int angleY;
    @MacrosReplace(macros = "__AGL_Z__")
    private int angleZ;
    @MacrosReplace(macros = "__WIDTH__")
    private String width;
    @MacrosReplace(macros = "__HEIGHT__")
    private String height;
    @MacrosReplace(macros = "__ACC_Z__")
    private int accZ;

}
