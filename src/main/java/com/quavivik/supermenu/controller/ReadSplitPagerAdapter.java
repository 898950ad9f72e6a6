/*
 * Shows one pager page per dictionary sub-entry and plays that entry's pronunciation audio on
 * demand. Each page gets a pronunciation line with a play button, an optional action menu, and one
 * row per part of speech listing its definitions. A tap on play animates the button and plays the
 * clip: a cached file under the app's files directory is prepared and played at once, otherwise it
 * is downloaded there first and then prepared asynchronously. A single static MediaPlayer and
 * AudioManager are shared by every instance, and the focus listener pauses, resumes or stops that
 * shared player.
 */
package com.quavivik.supermenu.controller;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.supermenu.DefaultOption;
import com.quavivik.supermenu.R;
import com.quavivik.supermenu.client.TranslateInfo;
import com.quavivik.supermenu.interf.IActionMenuProtocol;
import com.quavivik.supermenu.utils.RecyclerBin;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadSplitPagerAdapter extends PagerAdapter {

    /**
     * Pronunciation type codes compared against getType() in initAudioLayout; any other code is
     * shown in square brackets.
     */
    private static final int TYPE_NONE         = 1;
    private static final int TYPE_ROMAJI       = 10;
    private static final int TYPE_JAPANESETONE = 11;
    /**
     * Static and reassigned by every constructor, so all adapters use the AudioManager fetched by
     * the most recently built one.
     */
    protected static AudioManager mAM;
    /**
     * 每个词条的展示，显示音标时的音标最大长度
     * 如果音标超过这个长度，那么截断显示
     */
    public static       int                                         MAX_SYMBOL_LENGTH = 35;
    protected           Context                                     context;
    protected List<TranslateInfo.DataBean.SubEntriesBean> subEntries;
    protected AnimationDrawable animationDrawable;
    /**
     * Static, so one player is shared across all adapter instances and pages; null means nothing
     * is loaded, and stop() always returns it to null.
     */
    protected static MediaPlayer              mMediaPlayer;
    protected       TranslateInfo.DataBean    dataBean;
    /**
     * Supplies the row views for part-of-speech entries, built from the word layout resource
     * configured in DefaultOption.
     */
    protected RecyclerBin recyclerBin = new RecyclerBin(DefaultOption.read_word_layout_pager_item_word);
    //文件缓存文件夹名称
    private static final String AUDIO_CACHE_FOLDER = "supermenu";

    @Deprecated
    public ReadSplitPagerAdapter(Context context, List<TranslateInfo.DataBean.SubEntriesBean> subEntries) {
        // A null list becomes empty so getCount() returns 0 instead of failing.
        if (subEntries == null) {
            subEntries = new ArrayList<>();
        }
        this.context = context;
        mAM = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.subEntries = subEntries;
    }

    /**
     * 以dataBean构造ReadSplitPagerAdapter
     *
     * @param context
     * @param dataBean
     */
    public ReadSplitPagerAdapter(Context context, TranslateInfo.DataBean dataBean) {
        // dataBean must not be null because getEntries() is called on it before the null-safe
        // delegate runs; it is kept only so initActionMenu can hand it to the menu.
        this(context, dataBean.getEntries());
        this.dataBean = dataBean;
    }

    //音频焦点改变
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // No break here, so gaining permanent focus falls through and resumes the player
                // exactly like a transient gain.
                case AudioManager.AUDIOFOCUS_GAIN: {// 占用焦点后，设置播放状态
                }
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT: {
                    resume();
                    break;
                }
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {// 暂时失去音频焦点，暂停播放
                    pause();
                    break;
                }
                // Permanent loss releases the player and abandons focus, so a later gain finds a
                // null player and resume() does nothing.
                case AudioManager.AUDIOFOCUS_LOSS: {// 失去了焦点
                    stop();
                    break;
                }

                default:
                    break;
            }

        }
    };

    /**
     * 请求音频焦点
     *
     * @return
     */
    protected boolean requestFocus() {
        // Asks for transient focus on the music stream; only a granted result lets onPrepared
        // start playback.
        int result = mAM.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 播放音频
     */
    protected void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * 暂停播放
     */
    protected void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * 停止播放
     */
    protected void stop() {
        // Releases the shared player and nulls it so the guards in resume(), pause() and
        // playHttpsAudio see no player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Focus is abandoned even when no player existed.
        mAM.abandonAudioFocus(focusChangeListener);
    }

    @Override
    public int getCount() {
        return subEntries.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 删除页卡
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Audio row and action menu are filled before the definitions, then the page is attached
        // to the container and returned as its own key, which isViewFromObject relies on.
        View view = View.inflate(context, DefaultOption.read_layout_pager_item, null);
        initAudioLayout(view, position);
        initActionMenu(view, position);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.read_word_item_layout);
        addContentLayout(contentLayout, position);
        container.addView(view);
        return view;
    }

    protected void initActionMenu(View view, int position) {
        // An id of 0 means no action menu is configured, so the lookup is skipped.
        if (DefaultOption.actionMenuId == 0) {
            return;
        }
        View actionMenu = view.findViewById(DefaultOption.actionMenuId);
        // The menu is notified only when its view implements the protocol and the adapter was
        // built from a dataBean.
        if ((actionMenu instanceof IActionMenuProtocol)&&dataBean!=null) {
            ((IActionMenuProtocol)actionMenu).onShow(dataBean, position);
        }
    }

    protected View addContentLayout(LinearLayout layout, int position) {
        try {
            // Any exception while building rows is caught and ignored, leaving the layout with
            // whatever rows were already added.
            List<TranslateInfo.DataBean.SubEntriesBean.PartOfSpeechesBean> partOfSpeeches = subEntries.get(position).getPartOfSpeeches();
            if (partOfSpeeches != null) {
                for (int index = 0; index < partOfSpeeches.size(); index++) {
                    View view = recyclerBin.getView(context);
                    TextView type = (TextView) view.findViewById(R.id.read_word_popup_tv_type);
                    String typeStr = partOfSpeeches.get(index).getTypeString();
                    if (TextUtils.isEmpty(typeStr)) {
                        type.setVisibility(View.GONE);
                    } else {
                        type.setVisibility(View.VISIBLE);
                        type.setText(typeStr);
                    }
                    TextView content = (TextView) view.findViewById(R.id.read_word_popup_content);
                    StringBuilder contentSb = new StringBuilder("");
                    for (TranslateInfo.DataBean.SubEntriesBean.PartOfSpeechesBean.DefinitionsBean definitionsBean : partOfSpeeches.get(index).getDefinitions()) {
                        // Definitions are joined with newlines: values "a" and "b" give "a\nb",
                        // with no newline before the first one.
                        if (!TextUtils.isEmpty(contentSb)) {
                            contentSb.append("\n");
                        }
                        contentSb.append(stripTags(definitionsBean.getValue()));
                    }
                    content.setText(contentSb.toString());
                    layout.addView(view);
                }
            }
        } catch (Exception e) {
        }
        return layout;
    }

    /**
     * 根据adpater存储的数据，处理音标部分
     *
     * @param ret
     * @param position
     */
    protected void initAudioLayout(View ret, int position) {
        // Pages without a pronunciation list skip this block and leave the symbol views as
        // inflated.
        List<TranslateInfo.DataBean.SubEntriesBean.PronouncesBean> pronounces = subEntries.get(position).getPronounces();
        if (pronounces != null) {
            LinearLayout pronounceLayout = (LinearLayout) ret.findViewById(R.id.read_word_popup_layout_symbol);
            TextView symbol = (TextView) ret.findViewById(R.id.read_word_popup_tv_symbol);
            ImageView playSoundButton = (ImageView) ret.findViewById(R.id.read_word_popup_img_playsound);
            String symbolString = "";
            boolean symbolLayoutVisibility = false;
            for (int index = 0; index < pronounces.size(); index++) {
                TranslateInfo.DataBean.SubEntriesBean.PronouncesBean pronouncesBean = pronounces.get(index);
                String audioUrl = pronouncesBean.getAudioUrl();
                // The button's visibility and click target are rewritten on every pass, so the
                // last pronunciation in the list decides them.
                if (!TextUtils.isEmpty(audioUrl)) {
                    playSoundButton.setVisibility(View.VISIBLE);
                    playSoundButton.setOnClickListener(getOnClickAudioListener(playSoundButton, audioUrl));
                    symbolLayoutVisibility = false;
                } else {
                    playSoundButton.setVisibility(View.GONE);
                    symbolLayoutVisibility = true;
                }
                String value = pronouncesBean.getValue();
                if (value != null) {
                    // The separator is added before the type check, so a TYPE_NONE or TYPE_ROMAJI
                    // value still adds a space but no text.
                    if (!TextUtils.isEmpty(symbolString)) {
                        symbolString += " ";
                    }
                    if (pronouncesBean.getType() == TYPE_NONE || pronouncesBean.getType() == TYPE_ROMAJI) {
                        //不处理
                    } else if (TYPE_JAPANESETONE == pronouncesBean.getType()) {
                        // Japanese tone values get an extra leading space instead of brackets.
                        symbolString += " " + value;
                    } else {
                        // Two plain values "ə" and "e" build "[ə] [e]".
                        symbolString += "[" + value + "]";
                    }
                }
            }
            // Trimming ignores the separator-only strings left by skipped types, so the symbol is
            // hidden when only spaces were added.
            if (TextUtils.isEmpty(symbolString.trim())) {
                symbol.setVisibility(View.GONE);
            } else {
                // The extra 2 tolerates slightly long strings; a 40-character string (over 37)
                // keeps its first 35 characters followed by an ellipsis and "]".
                if (symbolString.length() > MAX_SYMBOL_LENGTH + 2) {
                    symbol.setVisibility(View.VISIBLE);
                    symbol.setText(symbolString.substring(0, MAX_SYMBOL_LENGTH));
                    symbol.append("\u2026]");
                } else {
                    symbol.setVisibility(View.VISIBLE);
                    symbol.setText(symbolString);
                }
                // Any visible symbol forces the pronunciation layout to show, even when the last
                // entry had no audio.
                symbolLayoutVisibility = false;
            }
            if (symbolLayoutVisibility) {
                pronounceLayout.setVisibility(View.GONE);
            } else {
                pronounceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // 播放音频
    protected View.OnClickListener getOnClickAudioListener(final ImageView btnPlaysound, final String audioUri) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click loads a fresh animation drawable; stop() before start() makes it
                // restart from the first frame.
                if (!TextUtils.isEmpty(audioUri)) {
                    BIIntruder.instance().onEvent(context, "search_word_audio");
                    animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.sword_read_word_anim_sound_play);
                    btnPlaysound.setImageDrawable(animationDrawable);
                    animationDrawable.stop();
                    animationDrawable.start();
                    playHttpsAudio(audioUri);
                }
            }
        };
    }

    /**
     * 播放HTTPS的音频
     *
     * @param uri
     */
    protected void playHttpsAudio(String uri) {
        //当前正在播放时不处理，否则先释放已有的播放器
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            if (mMediaPlayer != null) {
                stop();
            }
            int i = uri.lastIndexOf("//");
            String filename;
            if (i < 0) {
                filename = uri.replace("/", ".");
            } else {
                filename = uri.substring(i + 2, uri.length()).replace("/", ".");
            }

            //截断过长的文件名
            if (filename.length() >= 150) {
                filename = filename.substring(0, 150);
            }

            // The path is derived only from the URL, so repeated taps on the same URL reuse the
            // cached file.
            final String path = this.context.getFilesDir() + File.separator + AUDIO_CACHE_FOLDER + File.separator + filename;
            File audioFile = new File(path);
            Log.d("playHttpsAudio", "audioFile path" + audioFile.getAbsolutePath());

            // A zero-length file is treated like a missing one and downloaded again.
            if (!audioFile.exists() || audioFile.length() == 0) {// 判断缓存路径下是否已有音频文件
                //下载音频文件
                RestVolleyDownload.download(context, uri, path, new RestVolleyDownload.OnDownloadListener() {
                    @Override
                    public void onDownloadStart(String url) {
                    }

                    @Override
                    public void onDownloadProgress(String url, long currentSize, long totalSize, File file, int progress, Headers headers) {
                    }

                    @Override
                    public void onDownloadSuccess(String url, File file, int code, Headers headers) {
                        // The download finishes asynchronously, so the playing check is repeated
                        // here in case another clip started meanwhile.
                        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
                            if (mMediaPlayer != null) {
                                mMediaPlayer.release();
                            }
                            mMediaPlayer = new MediaPlayer();
                            // On completion stop() releases the player and abandons focus.
                            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    stop();
                                }
                            });

                            try {
                                // If setDataSource fails, the exception is printed and this
                                // player is released without preparing.
                                mMediaPlayer.setDataSource(file.getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                                mMediaPlayer.release();
                                mMediaPlayer = null;
                                return;
                            }

                            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Playback starts only once preparation finishes and focus is
                                    // granted; a player stopped in the meantime is null and is
                                    // skipped.
                                    if (mMediaPlayer != null && requestFocus()) {
                                        mMediaPlayer.start();
                                    }
                                }
                            });
                            // Preparing asynchronously keeps the callback thread free while the
                            // file is parsed.
                            mMediaPlayer.prepareAsync();
                        }
                    }

                    // Download failures are ignored, so no playback happens for that tap.
                    @Override
                    public void onDownloadFailure(String url, Exception e, int responseCode, Headers headers) {

                    }
                });


            } else {
                playAudio(audioFile);
            }
        }
    }


    /**
     * 播放本地音频
     *
     * @param audioFile
     */
    private void playAudio(File audioFile) {
        // Plays a cached file synchronously, reusing the shared player if one exists; reset()
        // clears any previous data source first.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(audioFile);
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(fis.getFD());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            // On a read or prepare failure the player is reset but kept, ready for the next call.
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            }
        } finally {
            // Closing the stream after setDataSource(FileDescriptor) is permitted by the
            // MediaPlayer API, so the player keeps working.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 过滤Html标签、Html实体字符
     *
     * @param input
     * @return
     */
    public static Spanned stripTags(String input) {
        // The lazy regex removes each "<...>" run, then fromHtml decodes entities, e.g. "<b>a</b>
        // &amp; b" gives "a & b". input must not be null.
        return Html.fromHtml(input.replaceAll("\\<.*?>", ""));
    }
}
