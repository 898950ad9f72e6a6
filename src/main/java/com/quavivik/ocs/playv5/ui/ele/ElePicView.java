/*
 * Shows one image element of a page as an ImageView. The constructor reads size, position,
 * rotation and effects from the layout attributes. loadContent then resolves the image path and
 * hands it to ImageUtils with a Glide RequestListener, and widgetLayout sizes the view through
 * CoordinateUtils. The listener's result is kept in mImageLoadSuccess: onDraw uses it to paint an
 * error icon and record its bounds in mRectF, and onTouchEvent uses that rectangle to retry the
 * load. Taps go through onClick, while animation and trigger calls are forwarded to mAnimation,
 * which exists only for non-full-screen views built with effects.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quavivik.bi.OCSBI;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.constant.HostType;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.ImageElementInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.core.task.OCSTask;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.model.PageViewModel;
import com.quavivik.ocs.playv5.ui.page.OCSLayerView;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.ImageUtils;
import com.quavivik.ocs.playv5.utils.NetWorkUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.widget.OCSImageScaleDialog;
import com.mitalia.makerx.ocs.decrypt.utlis.OCSMMPUtlis;

import java.net.InetAddress;
import java.net.URL;
import java.util.List;

public class ElePicView extends ImageView implements EleBaseView.IAnim, OCSViewUpdateListener, EleBaseView.ITriggerView
{
    /**
     * Created on the first zoom and then reused, so its dismiss listener is attached only once.
     */
    private OCSImageScaleDialog mZoomDialog;
    private String                   mUrl;
    private String                   mLinkUrl;
    private HJAnimationUtils         mAnimation;
    private List<OCSEffectInfo>      mEffectInfos;
    private OCSNotifyCommand         mINotifyCommand;
    private int                      mWidth;
    private int                      mHeight;
    private int                      mX;
    private int                      mY;
    private float                    mRotate;
    /**
     * Read by setShadowFilter, which replaces it with the shadowed copy; release recycles it.
     */
    private Bitmap                   mBitmap;
    /**
     * With only the shadow flag set, loadContent runs setShadowFilter. With both flags set, it
     * picks a border background drawable. With only the stroke flag set, onDraw draws a border.
     */
    private boolean                  mShadowFlag        = false;
    private boolean                  mStrokeFlag        = false;
    /**
     * Only its suffix is checked: ending in "0x00ffffff" selects the white variants, anything else
     * the dark ones.
     */
    private String                   mStrokeFilter;
    private Bitmap                   mSourceBitmap;

    /**
     * Starts true so no error icon is drawn before the first load result arrives.
     */
    private boolean                  mImageLoadSuccess  = true;
    /**
     * Starts at -1 so the first widgetLayout call applies layout params, unless
     * CoordinateUtils.getRate() is also -1; widgetLayout also treats a non-positive old rate as
     * having no previous scale.
     */
    private float                    mRate              = -1;
    private ImageElementInfo         mImageElementInfo;
    private LayoutAttributes         mLayoutAttributes;
    private boolean                  isFullScreen;                              // 表示当前是不是全屏显示
    /**
     * Bounds of the drawn error icon while the load has failed, null otherwise; onTouchEvent
     * hit-tests it to retry.
     */
    private RectF                    mRectF;
    private List<Trigger>            mTriggers;
    private OCSTriggerListener       mTriggerListener;
    private String                   mViewId;
    /**
     * Snapshot taken by showZoomDialog so the dismiss listener resumes exactly what was paused.
     */
    private boolean isMainPlaying;
    private AudioVideoView mPlayingAudioVideoView;

    public ElePicView(Context context, ImageElementInfo imageElementInfo, LayoutAttributes layoutAttributes, List<OCSEffectInfo> effectInfos, boolean isFullScreen,
                      OCSNotifyCommand iNotifyCommand)
    {
        super(context);
        mImageElementInfo = imageElementInfo;
        mLayoutAttributes = layoutAttributes;
        mEffectInfos = effectInfos;
        this.isFullScreen = isFullScreen;
        mINotifyCommand = iNotifyCommand;

        // Must run after the fields above are set: it reads mLayoutAttributes and mEffectInfos,
        // and it ends by loading the image.
        initViewAndAttributes();
    }

    public ElePicView(Context context, ImageElementInfo imageElementInfo, LayoutAttributes layoutAttributes, List<OCSEffectInfo> effectInfos,
                      OCSNotifyCommand iNotifyCommand)
    {
        // Elements built without the flag are never full screen.
        this(context, imageElementInfo, layoutAttributes, effectInfos, false, iNotifyCommand);
    }

    /**
     * 初始化对象
     */
    private void initViewAndAttributes()
    {
        // Default fit; loadContent switches to FIT_XY when the scaled size equals the window size.
        setScaleType(ScaleType.FIT_CENTER);

        // The overridden setAlpha also sets visibility, so an element with alpha 0 starts GONE.
        setAlpha(mLayoutAttributes.getAlpha());

        // Stays clickable until an image loads for an element without a link URL; onResourceReady
        // then clears it.
        setClickable(true);

        if (!isFullScreen)
        {
            try
            {
                mWidth = (int) mLayoutAttributes.getWidth();
                mHeight = (int) mLayoutAttributes.getHeight();

                // One factor scales both sides, keeping the aspect ratio; for example 400x300 with
                // a rate of 0.5 becomes 200x150.
                float rate = CoordinateUtils.getImageScale(mWidth, mHeight, mLayoutAttributes.getIsAutoAdjust());

                mWidth = (int) (mWidth * rate);
                mHeight = (int) (mHeight * rate);

                if (mLayoutAttributes.getIsAutoAdjust())
                {
                    // Auto-adjusted elements are centred in the original full area; a full width
                    // of 1024 and a width of 200 give x = (1024 - 200) / 2 = 412.
                    mX = (int) ((CoordinateUtils.getInstance().getOriginalFullWidth() - mWidth) / 2.0f);
                    mY = (int) ((CoordinateUtils.getInstance().getOriginalFullHeight() - mHeight) / 2.0f);
                }
                else
                {
                    mX = (int) mLayoutAttributes.getX();
                    mY = (int) mLayoutAttributes.getY();
                }

                if (mEffectInfos != null && mEffectInfos.size() > 0)
                {
                    // Effects get an animation helper only here, so full-screen views and views
                    // without effects ignore all animation and trigger calls.
                    mAnimation = new HJAnimationUtils(this, mEffectInfos);
                    mAnimation.resetAnimation();
                }

                mRotate = mLayoutAttributes.getRotation();

                // Items of version "3" rotate around the top-left corner; all others keep the
                // default pivot at the view centre.
                if (null != OCSPlayerBusiness.instance().getCurrentOCSItem() && "3".equals(OCSPlayerBusiness.instance().getCurrentOCSItem().mVersion))
                {
                    setPivotX(0);
                    setPivotY(0);
                }
                // 设置图片角度
                setRotation(mRotate);

            }
            catch (NumberFormatException e)
            {
                // A parse failure leaves whatever size and position fields were set before it.
                e.printStackTrace();
            }
        }
        else
        {
            // Full-screen display covers the whole original area from the origin, with no rotation
            // or animation.
            mX = 0;
            mY = 0;

            mWidth = CoordinateUtils.getInstance().getOriginalFullWidth();
            mHeight = CoordinateUtils.getInstance().getOriginalFullHeight();
        }

        mUrl = mImageElementInfo.getUrl();
        // Decides both the onClick branch and whether the view stays clickable after loading.
        mLinkUrl = mImageElementInfo.getLinkUrl();

        // loadContent also calls widgetLayout, so layout params exist once construction finishes.
        loadContent();
    }

    @Override
    public boolean onClick()
    {
        // Branches are tried in order: extend page, then link, then zoom, then control pane. An
        // element with both a link and enlargeable set opens the link. Returns true when a branch
        // handled the tap, false when it only toggled the pane.
        if (!TextUtils.isEmpty(mImageElementInfo.getExtendPageId()))
        {
            showExtendPage(mImageElementInfo.getExtendPageId());
        }
        else if (!TextUtils.isEmpty(mLinkUrl))
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mLinkUrl));
            getContext().startActivity(intent);
        }
        else if (mImageElementInfo.getEnlargeable())
        {
            showZoomDialog();
        }
        else
        {
            if (mINotifyCommand != null)
            {
                // No action is attached, so the tap toggles the player's control pane, passing
                // this view as the source.
                mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, this);
            }
            return false;
        }

        return true;
    }

    private void showZoomDialog()
    {
        if (mZoomDialog == null)
        {
            mZoomDialog = new OCSImageScaleDialog(getContext(), mUrl);
            mZoomDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {

                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Resumes whichever media showZoomDialog paused: the main player if it was
                    // playing, otherwise the page's audio/video view, which is then forgotten.
                    if (isMainPlaying)
                    {
                        OCSPlayerManager.getInstance().start();
                    }
                    else if (null != mPlayingAudioVideoView)
                    {
                        mPlayingAudioVideoView.play();
                        mPlayingAudioVideoView = null;
                    }
                }
            });
        }

        // Re-read on every show, since playback state may differ from the previous zoom.
        isMainPlaying = OCSPlayerManager.getInstance().isPlaying();
        if (isMainPlaying)
        {
            OCSPlayerManager.getInstance().pause();
        }
        else
        {
            // When the main player is idle, the page model may still have an audio/video element
            // playing, and that is paused instead.
            PageViewModel model = EleMediaManager.getInstance().getPlayingPageModel();
            if (null != model)
            {
                mPlayingAudioVideoView = model.getPlayingAudioVideoView();
                if (null != mPlayingAudioVideoView)
                {
                    mPlayingAudioVideoView.pause();
                }
            }
        }
        mZoomDialog.show();
    }

    /**
     * 加载图片
     */
    private void loadContent()
    {
        // Padding is cleared so the image fills the laid-out bounds.
        setPadding(0, 0, 0, 0);
        // 设置阴影滤镜
        if (mShadowFlag && !mStrokeFlag)
        {
            setShadowFilter();
        }

        if (mShadowFlag && mStrokeFlag)
        {
            // 设置图片背景图片，带滤镜效果
            if (mStrokeFilter.endsWith("0x00ffffff"))
            {
                setBackgroundResource(R.drawable.ocs_shadow_white_border);
            }
            else
            {
                setBackgroundResource(R.drawable.ocs_shadow_black_border);
            }

        }

        // Online items keep an empty base path; offline items prefix relative URLs with the
        // current item's media path.
        String path = "";
        // 本地模式需要补齐文件路径
        OCSItemEntity cur = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (cur != null && !OCSPlayerBusiness.instance().isOnline())
        {
            path = cur.mMediaPath;
        }

        // 如果不是网络地址则需要补齐文件路径
        mUrl = mImageElementInfo.getUrl();
        if (!NetWorkUtils.isNetworkAddress(mUrl))
        {
            mUrl = OCSPlayerHost.checkElementPath(path) + OCSPlayerHost.checkPathSeparator(mUrl);
        }

        // 当缩放后的图片宽高与窗口相同时，铺满显示
        if (CoordinateUtils.getInstance().getScaledX(mWidth) == CoordinateUtils.getInstance().getWindowsWidth()
            && CoordinateUtils.getInstance().getScaledY(mHeight) == CoordinateUtils.getInstance().getWindowsHeight())
        {
            setScaleType(ScaleType.FIT_XY);
        }

        loadImage();

        widgetLayout(false);
    }

    private void loadImage()
    {
        if (!NetWorkUtils.isNetworkAddress(mUrl) && !mUrl.startsWith("file://"))
        {
            mUrl = "file://" + mUrl;
        }

        // Loading into a finishing or destroyed activity is skipped; isDestroyed needs API 17, so
        // older devices only check isFinishing.
        if (null != getContext() && getContext() instanceof Activity)
        {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing())
            {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
            {
                return;
            }
        }

        // The requested size is the unscaled element size, not the on-screen size from
        // CoordinateUtils.
        ImageUtils.displayImage(mUrl, this,mWidth, mHeight, new RequestListener()
        {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource)
            {
                // The flag plus invalidate makes onDraw paint the error icon; the failure is then
                // reported through postCDNInfo and a play BI event carrying "1" online or "2"
                // offline.
                mImageLoadSuccess = false;

                invalidate();
                postCDNInfo();

                if (OCSPlayerBusiness.instance().getCurrentOCSItem() != null)
                {
                    OCSMMPUtlis.getInstance().postBIByPlay(OCSPlayerBusiness.instance().getCurrentOCSItem().mLessonID + "",
                                                           OCSMMPUtlis.Player.ResourceDownload.getType(),
                                                           "",
                                                           OCSPlayerBusiness.instance().isOnline() ? "1" : "2");
                }

                // Returning false leaves Glide's normal failure handling of the target in place.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,DataSource dataSource, boolean isFirstResource)
            {
                mImageLoadSuccess = true;

                // Without a link the view stops being clickable; onTouchEvent still consumes
                // touches while a response event exists.
                if (TextUtils.isEmpty(mLinkUrl))
                {
                    setClickable(false);
                }
                return false;
            }
        });
    }

    private void postCDNInfo(){
        // Runs on an OCSTask in the background because the host lookup is a blocking network call.
        new OCSTask(){
            @Override
            public Object doInBackground() throws Exception
            {
                OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
                String lessonId = item != null ? String.valueOf(item.mLessonID) : "";

                String ip = "";
                String name = "";
                // Any failure parsing or resolving mUrl leaves ip and name empty, and both reports
                // are still sent.
                try {
                    InetAddress inetAddress = InetAddress.getByName(new URL(mUrl).getHost());
                    if(inetAddress != null){
                        ip = inetAddress.getHostAddress();
                        name = inetAddress.getHostName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sends the same failure to two channels: an OCSBI event with lesson, IP, link and
                // host details, and a network BI record with a GET method.
                OCSBI.statisticsEvent("ocs_load_resources_error", new String[]{"lessonId", "ip","link", "other"}, new String[]{lessonId,ip,mUrl,"host:" + OCSPlayerHost.getHost(HostType.ELEMENT) + ", hostName:" + name});
                OCSMMPUtlis.getInstance().postBIByNetwork(lessonId
                        ,OCSPlayerHost.getHost(HostType.ELEMENT)
                        ,mUrl
                        , "GET"
                        ,""
                ,ip);
                return null;
            }
        }.execute();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        // A failing base draw is caught so the border and error-icon overlays below still get
        // drawn.
        try
        {
            super.onDraw(canvas);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (mStrokeFlag && !mShadowFlag)
        {
            setStrokeFilter(canvas);
        }

        if (!mImageLoadSuccess)
        {
            // The icon is decoded on every failed draw and centred; a 300 px wide view with a 100
            // px icon places it at left 100.
            Bitmap loadErrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ocs_exe_picerror);
            canvas.drawBitmap(loadErrorBitmap, (int) ((getWidth() - loadErrorBitmap.getWidth()) / 2.0f), (int) ((getHeight() - loadErrorBitmap.getHeight()) / 2.0f), null);
            // Holds the same rectangle the icon was drawn in, so onTouchEvent tests taps against
            // what the user sees.
            mRectF = new RectF((int) ((getWidth() - loadErrorBitmap.getWidth()) / 2.0f), (int) ((getHeight() - loadErrorBitmap.getHeight()) / 2.0f),
                               (int) ((getWidth() - loadErrorBitmap.getWidth()) / 2.0f) + loadErrorBitmap.getWidth(),
                               (int) ((getHeight() - loadErrorBitmap.getHeight()) / 2.0f) + loadErrorBitmap.getHeight());
        }
        else
        {
            mRectF = null;
        }
    }

    /**
     * 是否存在响应触屏事件，目前需要响应触屏事件的包括扩展页、超链接、图片放大和trigger
     */
    private boolean isExistResponseEvent()
    {
        // Follows the same order as onClick and additionally counts any non-empty trigger list.
        if (!TextUtils.isEmpty(mImageElementInfo.getExtendPageId()))
        {
            return true;
        }
        else if (!TextUtils.isEmpty(mLinkUrl))
        {
            return true;
        }
        else if (mImageElementInfo.getEnlargeable())
        {
            return true;
        }
        else
        {
            return getTriggers() != null && getTriggers().size() > 0;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // A visible view with something to respond to consumes every event and runs onClick on
        // ACTION_UP.
        if (isVisible() && isExistResponseEvent())
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                onClick();
            }

            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN)
        {

            // Reached only when the view is hidden or has nothing to respond to; a press inside
            // the error icon retries the load.
            if (!mImageLoadSuccess && (null != mRectF) && mRectF.contains(event.getX(), event.getY()))
            {
                loadImage();

                return true;
            }

            // With triggers present this branch only runs while the view is hidden, and it still
            // claims the press.
            if (getTriggers() != null && getTriggers().size() > 0)
            {
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void execAnimation(int effectId)
    {
        if (mAnimation != null)
        {
            mAnimation.execAnimation(effectId);
        }
    }

    @Override
    public void clear()
    {
        if (mAnimation != null)
        {
            // Stops any running view animation before the helper resets the effect state.
            this.clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    @Override
    public void pauseAnimation()
    {
        if (mAnimation != null)
        {
            mAnimation.pause();
        }
    }

    @Override
    public void endAnimation()
    {
        if (mAnimation != null)
        {
            mAnimation.endAnimation();
        }
    }

    public void release()
    {
        // Resets animations first, then recycles the bitmaps, zeroes the translation and clears
        // the image request on this view.
        clear();

        if (mSourceBitmap != null && !mSourceBitmap.isRecycled())
        {
            mSourceBitmap.recycle();
        }
        if (mBitmap != null && !mBitmap.isRecycled())
        {
            mBitmap.recycle();
        }
        this.setTranslationX(0);
        this.setTranslationY(0);
        ImageUtils.clear(this);
    }

    private void setShadowFilter()
    {
        // Blur radius 10 softens the alpha mask extracted from mBitmap, which therefore must be
        // non-null here.
        BlurMaskFilter blurFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setMaskFilter(blurFilter);

        Bitmap shdowBitmap = mBitmap.extractAlpha(shadowPaint, new int[2]);

        // The mask is kept so release can recycle it.
        mSourceBitmap = shdowBitmap;

        // A mutable ARGB_8888 copy is needed as a canvas target, since the original is drawn over
        // the blurred mask.
        Bitmap resultBitmap = mSourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // setPremultiplied exists only from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            if (!resultBitmap.isPremultiplied())
            {
                resultBitmap.setPremultiplied(true);
            }
        }

        Canvas drawingCanvas = new Canvas(resultBitmap);
        drawingCanvas.drawBitmap(mBitmap, 0, 0, null);

        mBitmap = resultBitmap;
    }

    private void setStrokeFilter(Canvas canvas)
    {

        // Draws on the current clip bounds. The 10 px stroke is centred on the edge, so about half
        // of it falls outside the clip.
        Rect rt = canvas.getClipBounds();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStrokeWidth(10);
        if (mStrokeFilter.endsWith("0x00ffffff"))
        {
            paint.setColor(Color.WHITE);
        }
        else
        {
            paint.setColor(Color.LTGRAY);
        }

        paint.setStyle(Paint.Style.STROKE);

        canvas.drawRect(rt, paint);
    }

    @Override
    public void widgetLayout(boolean changeLayPram)
    {
        // Layout is redone only when the coordinate rate changed or the caller forces it.
        float rate = CoordinateUtils.getRate();
        if (mRate != rate || changeLayPram)
        {

            // The first call has an old rate of -1, so the translation scale stays 1.
            float oldRate = mRate;
            mRate = rate;

            ViewGroup.LayoutParams lp = OCSPlayerUtils.getLayoutParams(CoordinateUtils.getInstance().getScaledX(mX), CoordinateUtils.getInstance().getScaledY(mY),
                                                             CoordinateUtils.getInstance().getScaledX(mWidth), CoordinateUtils.getInstance().getScaledY(mHeight));

            this.setLayoutParams(lp);
            float x = this.getTranslationX();
            float y = this.getTranslationY();

            // The current translation is scaled by the ratio of new to old rate, e.g. 10 going
            // from rate 1 to 1.5 becomes 15.
            float scale = oldRate > 0 ? mRate / oldRate : 1;
            this.setTranslationX(x * scale);
            this.setTranslationY(y * scale);
        }
    }

    private void showExtendPage(String fileId)
    {
        // Extend pages open only when the direct parent is an OCSLayerView; otherwise the tap does
        // nothing.
        if (getParent() instanceof OCSLayerView)
        {
            ((OCSLayerView) getParent()).showExtendPage(fileId);
        }
    }

    @Override
    public void onSizeChanged()
    {
        // Relayout comes first; the animation update is posted so it runs on a later UI-thread
        // pass, after the new params were requested.
        widgetLayout(false);

        this.post(new Runnable()
        {

            @Override
            public void run()
            {
                if (mAnimation != null)
                {
                    mAnimation.updateAnimation();
                    mAnimation.updateTrigger();
                }
            }
        });

        if (mZoomDialog != null)
        {
            // An open zoom dialog must be told about the orientation change.
            mZoomDialog.changeScreenOriention();
        }
    }

    @Override
    public void setTriggers(List<Trigger> triggers)
    {
        mTriggers = triggers;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Forces the exact scaled element size regardless of the parent's measure specs.
        int width = CoordinateUtils.getInstance().getScaledX(mWidth);
        int height = CoordinateUtils.getInstance().getScaledY(mHeight);

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public List<Trigger> getTriggers()
    {
        return mTriggers;
    }

    @Override
    public EleLayoutAttributes getLayoutAttributes()
    {
        // Returns a new wrapper on every call.
        return new EleLayoutAttributes(mLayoutAttributes);
    }

    @Override
    public void setViewId(String viewTag)
    {
        mViewId = viewTag;
    }

    @Override
    public String getViewId()
    {
        return mViewId;
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> outEffectInfos)
    {
        if (mAnimation != null)
        {
            mAnimation.execTrigger(outEffectInfos);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> outEffectInfos)
    {
        if (mAnimation != null)
        {
            mAnimation.cancelTrigger(outEffectInfos);
        }
    }

    public void resume()
    {
        // Recomputes the URL, reloads the image and redoes the layout.
        loadContent();
    }

    @Override
    public void setVisible(boolean bShow)
    {
        // Hidden elements use GONE, so they take no layout space.
        this.setVisibility(bShow ? VISIBLE : GONE);
    }

    @Override
    public boolean isVisible()
    {
        // Counts as visible only when shown and not fully transparent.
        return getVisibility() == VISIBLE && getAlpha() > 0f;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        if (mTriggerListener != null)
        {
            // The visibility passed in may belong to an ancestor; listeners hear visible only when
            // it is VISIBLE and alpha is non-zero.
            mTriggerListener.onVisibilityChanged(this, getAlpha() != 0f && visibility == VISIBLE);
        }
    }

    @Override
    public void setTriggerListener(OCSTriggerListener listener)
    {
        mTriggerListener = listener;
    }

    @Override
    public void setAlpha(float alpha)
    {
        // Only an alpha of exactly 0 hides the view; any other value makes it VISIBLE, undoing an
        // earlier setVisible(false).
        super.setAlpha(alpha);

        if (alpha == 0.0f)
        {
            setVisibility(View.GONE);
        }
        else
        {
            setVisibility(View.VISIBLE);
        }
    }
}
