/*
 * Adapts an underlying native player to the OCS IMediaPlayer interface. The constructor picks an
 * HJMSMediaPlayer or an IjkMediaPlayer, registers one inner listener for its callbacks and applies
 * options taken from the config and the runtime. setDataSource turns a path into either a
 * file-backed source or a url string made of url, prefix, playmode, key and courseid fields,
 * chosen by the lesson XML version and the config. Callbacks go to a single OCSPlayerListener with
 * this wrapper as their source, and failures while setting a source are reported as
 * DATA_SOURCE_ERROR. The wrapper owns the surface texture and the Surface built on it, and
 * releases them on reset, release or replacement.
 */
package com.quavivik.ocs.playv5.media;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.quavivik.OCSRunTime;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSHostManage;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.PrimaryRes;
import com.quavivik.ocs.player.djinni.XmlVersion;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.core.StorylineManager;
import com.quavivik.ocs.playv5.listener.OCSPlayerListener;
import com.quavivik.ocs.playv5.utils.NetWorkUtils;
import com.mitalia.makerx.ocs.decrypt.model.CoursewareModel;
import com.mitalia.makerx.ocs.decrypt.model.M3u8Model;
import com.mitalia.media.player.HJMSMediaPlayer;
import com.mitalia.media.player.HJMSUrlItem;
import com.mitalia.media.player.ISurfaceTextureHolder;
import com.mitalia.media.player.ISurfaceTextureHost;
import com.mitalia.media.player.IjkMediaPlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Wraps the mitalia player behind the OCS IMediaPlayer interface and passes its callbacks on to
 * one OCSPlayerListener, with this wrapper as the source.
 */
public class OCSIJKMediaPlayer implements IMediaPlayer, ISurfaceTextureHolder {
    /**
     * Created once in the constructor by createMediaPlayer. Its concrete type decides which native
     * options are applied and whether the list-based setDataSource does anything.
     */
    private com.mitalia.media.player.IMediaPlayer mMediaPlayer;

    private OCSPlayerConfig mConfig;
    /**
     * Last position passed to seekTo, in milliseconds. It is reported in onSeekComplete and set
     * back to 0 on completion.
     */
    private long mSeekTo;
    private OCSPlayerListener mOCSPlayerListener;

    /**
     * Texture that feeds mSurface. If mSurfaceTextureHost is set, the texture is handed back to
     * that host instead of being released here.
     */
    private SurfaceTexture mSurfaceTexture;
    private ISurfaceTextureHost mSurfaceTextureHost;
    /**
     * Surface wrapping mSurfaceTexture, created in setSurfaceTexture and released when it is
     * replaced or in release().
     */
    private Surface mSurface;

    /**
     * Passed to OCSIJKDataSource when a local file is opened as the source.
     */
    private boolean mIsVideo;

    private String mHost;


    /**
     * Receives the underlying player's callbacks and relays each one to mOCSPlayerListener,
     * putting the wrapper in place of the native player as the source. Events that arrive before a
     * listener is set are dropped.
     */
    class MediaPlayerListener implements com.mitalia.media.player.IMediaPlayer.OnBufferingUpdateListener,
            com.mitalia.media.player.IMediaPlayer.OnInfoListener, com.mitalia.media.player.IMediaPlayer.OnErrorListener,
            com.mitalia.media.player.IMediaPlayer.OnCompletionListener, com.mitalia.media.player.IMediaPlayer.OnPreparedListener,
            com.mitalia.media.player.IMediaPlayer.OnSeekCompleteListener, com.mitalia.media.player.IMediaPlayer.OnVideoSizeChangedListener {

        public MediaPlayerListener() {

        }

        @Override
        public void onBufferingUpdate(com.mitalia.media.player.IMediaPlayer mp, int percent) {
            if (mOCSPlayerListener != null) {
                mOCSPlayerListener.onBufferingUpdate(OCSIJKMediaPlayer.this, percent);
            }
        }

        @Override
        public void onPrepared(com.mitalia.media.player.IMediaPlayer mp) {
            if (mOCSPlayerListener != null) {
                mOCSPlayerListener.onPrepared(OCSIJKMediaPlayer.this);
            }
        }

        @Override
        public boolean onInfo(com.mitalia.media.player.IMediaPlayer mp, int what, int extra) {
            LogUtils.d("OCSIJKMediaPlayer onInfo. What=" + what + ", Extra=" + extra);

            if(mOCSPlayerListener != null) {
                mOCSPlayerListener.onInfo(OCSIJKMediaPlayer.this, what, extra);
            }
            return false;
        }

        @Override
        public void onCompletion(com.mitalia.media.player.IMediaPlayer iMediaPlayer) {
            // Cleared so that a later onSeekComplete does not report a seek target set before
            // playback completed.
            mSeekTo = 0;

            if (mOCSPlayerListener != null) {
                mOCSPlayerListener.onCompletion();
            }
        }

        @Override
        public boolean onError(com.mitalia.media.player.IMediaPlayer iMediaPlayer, int what, int extra) {
            // Any code not matched below stays the generic PLAYER_ERROR, and extra is never
            // consulted.
            OCSPlayerErrors ocsPlayerError = OCSPlayerErrors.PLAYER_ERROR;

            switch (what) {
                case -1010:
                    ocsPlayerError = OCSPlayerErrors.UNSUPPORTED_ERROR;
                    break;
                case -1004:
                    ocsPlayerError = OCSPlayerErrors.DATA_SOURCE_ERROR;
                    break;
                case -110:
                    ocsPlayerError = OCSPlayerErrors.CONNECTING_TIMEOUT_ERROR;
                    break;
                case -10000:
                    ocsPlayerError = OCSPlayerErrors.UNEXPECTED_ERROR;
                    break;
                default:{
                    break;
                }
            }

            if (mOCSPlayerListener != null) {
                mOCSPlayerListener.onError(ocsPlayerError);
            }
            // True is returned, marking the error handled, after it has been passed to the listener.
            return true;
        }

        @Override
        public void onSeekComplete(com.mitalia.media.player.IMediaPlayer iMediaPlayer) {
            if (mOCSPlayerListener != null) {
                // Reports the last requested target rather than asking the player for its real
                // position. The target came in as an int, so the cast loses nothing.
                mOCSPlayerListener.onSeekComplete(OCSIJKMediaPlayer.this, (int) mSeekTo);
            }
        }

        @Override
        public void onVideoSizeChanged(com.mitalia.media.player.IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
            if (mOCSPlayerListener != null) {
                mOCSPlayerListener.onVideoSizeChanged(OCSIJKMediaPlayer.this, width, height, sar_num, sar_den);
            }
        }
    }

    /**
     * mConfig must be set before createMediaPlayer, which reads isShortMedia from it. The
     * listeners are registered before the options are applied.
     */
    public OCSIJKMediaPlayer(OCSPlayerConfig config, boolean isVideo) {
        mConfig = config;
        mIsVideo = isVideo;

        mMediaPlayer = createMediaPlayer();

        MediaPlayerListener listener = new MediaPlayerListener();
        mMediaPlayer.setOnInfoListener(listener);
        mMediaPlayer.setOnCompletionListener(listener);
        mMediaPlayer.setOnErrorListener(listener);
        mMediaPlayer.setOnBufferingUpdateListener(listener);
        mMediaPlayer.setOnInfoListener(listener);
        mMediaPlayer.setOnPreparedListener(listener);
        mMediaPlayer.setOnSeekCompleteListener(listener);
        mMediaPlayer.setOnVideoSizeChangedListener(listener);

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        setOCSPlayerConfig(config);
    }

    /**
     * Applies native options to whichever of the two known types mMediaPlayer is. Both branches
     * set the same values, so a change to one normally belongs in the other as well. A player of
     * any other type gets no options.
     */
    private void setOCSPlayerConfig(OCSPlayerConfig config) {
        if (mMediaPlayer == null) {
            return;
        }

        IjkMediaPlayer ijkMediaPlayer = null;
        HJMSMediaPlayer hjmsMediaPlayer = null;
        if (mMediaPlayer instanceof IjkMediaPlayer) {
            ijkMediaPlayer = (IjkMediaPlayer) mMediaPlayer;
        }
        if (mMediaPlayer instanceof HJMSMediaPlayer) {
            hjmsMediaPlayer = (HJMSMediaPlayer) mMediaPlayer;
        }

        // config.isUsingOpenSLES()：是用OpenSLES进行播放，还是用AudioTrack播放
        if (config.isUsingOpenSLES()) {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.setOption(4, "opensles", 1L);
            }

            if (hjmsMediaPlayer != null) {
                hjmsMediaPlayer.setOption(4, "opensles", 1L);
            }
        } else {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.setOption(4, "opensles", 0L);
            }

            if (hjmsMediaPlayer != null) {
                hjmsMediaPlayer.setOption(4, "opensles", 0L);
            }
        }


        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setOption(4,
                    "overlay-format", 842225234L);
            ijkMediaPlayer.setOption(1, "http-detect-range-support", 0L);
            ijkMediaPlayer.setOption(1, "safe", 0L);
            ijkMediaPlayer.setOption(4, "framedrop", 5L);
            // Hardware decoding is requested only when the runtime enables it. Otherwise the
            // option is left at the player's default.
            if (OCSRunTime.instance().isUseHardwareDecode()) {
                ijkMediaPlayer.setOption(4, "mediacodec", 1L);
            }
            // Added only when a current OCS item exists and its version string is exactly "5". A
            // null item skips the option instead of failing.
            if (OCSPlayerBusiness.instance().getCurrentOCSItem() != null && "5".equals(OCSPlayerBusiness.instance().getCurrentOCSItem().mVersion)) {
                ijkMediaPlayer.setOption(2, "skip_loop_filter", 48L);
            }
            ijkMediaPlayer.setOption(4, "soundtouch", 1L);
        }

        if (hjmsMediaPlayer != null) {
            hjmsMediaPlayer.setOption(4,
                    "overlay-format", 842225234L);
            hjmsMediaPlayer.setOption(1, "http-detect-range-support", 0L);
            hjmsMediaPlayer.setOption(1, "safe", 0L);
            hjmsMediaPlayer.setOption(4, "framedrop", 5L);
            if (OCSRunTime.instance().isUseHardwareDecode()) {
                hjmsMediaPlayer.setOption(4, "mediacodec", 1L);
            }

            if (OCSPlayerBusiness.instance().getCurrentOCSItem() != null && "5".equals(OCSPlayerBusiness.instance().getCurrentOCSItem().mVersion)) {
                hjmsMediaPlayer.setOption(2, "skip_loop_filter", 48L);
            }
            hjmsMediaPlayer.setOption(4, "soundtouch", 1L);
        }
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        return mMediaPlayer.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        return mMediaPlayer.getVideoSarDen();
    }

    @Override
    public void setHost(final String host) {
        mHost = host;
    }


    /**
     * Gives the texture back to the host when one is registered and releases it directly
     * otherwise. Nulling the field afterwards turns repeated calls into no-ops.
     */
    public void releaseSurfaceTexture() {
        if (mSurfaceTexture != null) {
            if (mSurfaceTextureHost != null) {
                mSurfaceTextureHost.releaseSurfaceTexture(mSurfaceTexture);
            } else {
                mSurfaceTexture.release();
            }

            mSurfaceTexture = null;
        }
    }

    /**
     * Picks HJMSMediaPlayer when the storyline has at least two primary resources and the config
     * is not short media. For example, a list of 3 with isShortMedia false gives HJMS, while a
     * null list, a list of 1 or short media gives IjkMediaPlayer. Looping is switched off on
     * either type.
     */
    private com.mitalia.media.player.IMediaPlayer createMediaPlayer() {
        List<PrimaryRes> primaryList = StorylineManager.getInstance().getPrimaryList();
        com.mitalia.media.player.IMediaPlayer iMediaPlayer;
        if(primaryList != null && primaryList.size() > 1 && !mConfig.isShortMedia()) {
            iMediaPlayer = new HJMSMediaPlayer();
        } else {
            iMediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(6);
        }

        iMediaPlayer.setLooping(false);
        return iMediaPlayer;
    }





    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();

        // Only pause notifies the listener directly, right after the player pauses; start and stop
        // do not.
        if (mOCSPlayerListener != null) {
            mOCSPlayerListener.onPause();
        }
    }

    @Override
    public void reset() {
        // Only the texture is released here; mSurface stays attached until the texture changes or
        // release() runs.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }

        releaseSurfaceTexture();
    }

    @Override
    public void prepare() {
        // Both prepare methods start asynchronous preparation, and its completion arrives through
        // onPrepared.
        if (mMediaPlayer != null) {
            mMediaPlayer.prepareAsync();
        }
    }

    @Override
    public void prepareAsync() {
        if (mMediaPlayer != null) {
            mMediaPlayer.prepareAsync();
        }
    }

    @Override
    public void speedPlay(float speed) {
        // Speed is applied only to the two known player types; any other type ignores the call.
        if (mMediaPlayer != null && (mMediaPlayer instanceof IjkMediaPlayer || mMediaPlayer instanceof HJMSMediaPlayer)) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void seekTo(int msec) {
        // Stored before seeking so that onSeekComplete can report it.
        mSeekTo = msec;

        mMediaPlayer.seekTo(mSeekTo);
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            // Surface and display are detached before the player is released, and only then are
            // the wrapper's own Surface and texture released.
            mMediaPlayer.setSurface(null);
            mMediaPlayer.setDisplay(null);
            mMediaPlayer.release();
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        releaseSurfaceTexture();
    }

    @Override
    public int getCurrentPosition() {
        return (int) mMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) mMediaPlayer.getDuration();
    }

    @Override
    public void setSurface(@SuppressWarnings("NullableProblems") Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(@SuppressWarnings("NullableProblems") SurfaceHolder sh) {
        // A SurfaceHolder is ignored while a surface texture is attached, so the texture-backed
        // output is not displaced.
        if (mSurfaceTexture == null) {
            mMediaPlayer.setDisplay(sh);
        }
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Passing the same texture again does nothing. Otherwise the old texture is released, a
        // new Surface is built and handed to the player, and the previous Surface is released only
        // after that, so the player is never left holding a released Surface. A null texture
        // detaches the output.
        if (mSurfaceTexture != surfaceTexture) {
            releaseSurfaceTexture();
            mSurfaceTexture = surfaceTexture;
            Surface oldSurface = mSurface;

            if (surfaceTexture == null) {
                mSurface = null;
                setSurface(null);
            } else {
                mSurface = new Surface(surfaceTexture);
                setSurface(mSurface);
            }
            if (oldSurface != null) {
                oldSurface.release();
            }
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    @Override
    public void setSurfaceTextureHost(ISurfaceTextureHost surfaceTextureHost) {
        mSurfaceTextureHost = surfaceTextureHost;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void setDataSource(String path) {
        try {
            // check if m3u8 file or not.

            if (OCSPlayerBusiness.instance().getLessonInfo().getLessonXmlVersion() == XmlVersion.FIFTH) {
                // In FIFTH lessons, a path that is neither a network address nor an existing file
                // is treated as m3u8 content. Its bytes go into a buffer, and the prefix is the
                // current file host when online or the item's media path when offline. Any other
                // path becomes a ts url whose host is swapped unless the runtime is in video mode.
                if (!NetWorkUtils.isNetworkAddress(path) && !FileUtils.exists(path)) {
                    // m3u8file data source set
                    ByteBuffer byteBuffer = getM3u8Buff(path);
                    // Capacity equals the byte length of the content, because the buffer is
                    // allocated at exactly that size.
                    int m3u8Len = byteBuffer.capacity();
                    String realUrl = addKeyAndCoursewareId("url="+"????prefix="+(OCSPlayerBusiness.instance().isOnline() ? OCSHostManage.getInstance().getNowHJFileHost() : OCSPlayerBusiness.instance().getCurrentOCSItem().mMediaPath)+"????playmode=1????");
                    mMediaPlayer.setDataSource(realUrl, byteBuffer, m3u8Len);

                } else {
                    // ts file data source set
                    Uri uri = Uri.parse(addKeyAndCoursewareId("url="+(OCSRunTime.instance().getOCSPlayerConfig().isVideoMode() ? path : hostParse(path))+"????prefix="+"????playmode=0????"));
                    mMediaPlayer.setDataSource(OCSRunTime.instance().getContext(), uri);
                }

            } else {
                // Outside FIFTH lessons, media that is not short is read from a local file through
                // OCSIJKDataSource. Short media goes through a url string with an empty prefix and
                // no key or courseid.
                boolean isDirectUri = !(mConfig != null && mConfig.isShortMedia());
                if (isDirectUri) {
                    File file = new File(path);
                    OCSIJKDataSource ijkMediaDataSource = new OCSIJKDataSource(file, mIsVideo);
                    mMediaPlayer.setDataSource(ijkMediaDataSource);
                } else {
                    Uri uri = Uri.parse("url=" + path + "????prefix="+"????playmode=0????");
                    mMediaPlayer.setDataSource(OCSRunTime.instance().getContext(), uri);
                }
            }

        } catch (Exception e) {
            // Any failure while building or setting the source is reported as DATA_SOURCE_ERROR
            // and is not rethrown. With no listener set, it is only printed.
            if (mOCSPlayerListener != null) {
                mOCSPlayerListener.onError(OCSPlayerErrors.DATA_SOURCE_ERROR);
            }

            e.printStackTrace();
        }
    }


    /**
     * Appends key and courseid fields to a url string. The input comes back unchanged when there
     * are no primary resources, no player data, no m3u8 entries or an empty key.
     */
    private String addKeyAndCoursewareId(String partLocal) {

        List<PrimaryRes> primaryList = StorylineManager.getInstance().getPrimaryList();

        if (primaryList == null || primaryList.size() == 0) {
            return partLocal;
        }

        CoursewareModel playerData = OCSPlayerBusiness.instance().getPlayerData();

        if (playerData == null) {
            return partLocal;
        }

        if (playerData.m3u8s == null || playerData.m3u8s.size() <= 0) {
            return partLocal;
        }


        // The first entry's key is the default. With two or more entries, the entry whose
        // resourceId equals the first primary resource's id wins. For example, entries for A and B
        // with primary B select B's key, while no match keeps A's key.
        String key = playerData.m3u8s.get(0).key;

        if (playerData.m3u8s.size() > 1 ) {
            PrimaryRes primaryRes = primaryList.get(0);

            for( int i = 0; i < playerData.m3u8s.size(); i ++ ){
                M3u8Model model = playerData.m3u8s.get(i);
                if (primaryRes.getId().equals(model.resourceId)) {
                    key = model.key;
                    break;
                }
            }
        }


        if (TextUtils.isEmpty(key)) {
            return partLocal;
        }

        partLocal = partLocal + "key=" + key+"????";

        String coursewareId = String.valueOf(playerData.coursewareId);

        if (!TextUtils.isEmpty(coursewareId)) {
            partLocal = partLocal + "courseid=" + coursewareId+"????";
        }

        return partLocal;
    }

    @Override
    public void setDataSource(List<HJMSUrlItem> uris, long start) {
        // A null or empty list returns quietly, with no error reported.
        if (uris == null || uris.size() == 0) {
            return;
        }

        try{
            if (mMediaPlayer instanceof HJMSMediaPlayer){
                ((HJMSMediaPlayer)mMediaPlayer).setDataSource(OCSRunTime.instance().getContext(),
                        uris, start);

                mMediaPlayer.prepareAsync();
            }
        } catch (Exception  e) {
            if (mOCSPlayerListener != null) {
                mOCSPlayerListener.onError(OCSPlayerErrors.DATA_SOURCE_ERROR);
            }

            e.printStackTrace();
        }
    }

    /**
     * Encodes the string with the platform default charset into a direct buffer of exactly that
     * length. After put, the buffer's position is left at its end.
     */
    private ByteBuffer getM3u8Buff(String filePath) throws Exception {
        byte[] dataByte = (filePath).getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(dataByte.length);
        byteBuffer.put(dataByte);
        return byteBuffer;
    }

    @Override
    public void setOCSPlayerListener(OCSPlayerListener listener) {
        mOCSPlayerListener = listener;
    }

    /**
     * For a network address, the parsed host is replaced with the current file host; any other
     * value passes through unchanged. String.replace swaps every occurrence of the host text, not
     * only the first.
     */
    private String hostParse(String url) {
        if (!NetWorkUtils.isNetworkAddress(url)) {
            return url;
        }
        return url.replace(OCSHostManage.parseHost(url), OCSHostManage.getInstance().getNowHJFileHost());
    }
}
