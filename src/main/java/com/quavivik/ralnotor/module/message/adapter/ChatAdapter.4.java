package com.quavivik.ralnotor.module.message.adapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter;
import com.quavivik.ralnotor.business.message.vo.PictureVo;
import com.quavivik.ralnotor.emoticon.core.EmoticonProxyImpl;
import com.quavivik.ralnotor.emoticon.core.GifPreviewActivity;
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon;
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonType;
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils;
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.EmoticonImageLoader;
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.PlaceHolderConfig;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.emotion.EmoticonVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Chat list adapter. It is its own click and long-click listener, and the views it listens to
 * carry their MessageVo or EmoticonVo as a tag.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Tells the adapter what kind of chat it is showing; the recall and quote rules depend on it.
     */
    public interface OnAuthorityListener {
        boolean hasAuthority(int power);
        boolean isUserChat();
        boolean isGroupChat();
    }
    private Context context;
    private OnAuthorityListener mAuthorityListener;
    private Dialog mDialog;
    private boolean enableForward;

    private PlaceHolderConfig mGifPlaceHolderConfig;
    private PlaceHolderConfig mGifCodePlaceHolderConfig;
    private int mMaxImageSize;
    private int mMinImageSize;


    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSendTime;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the picture's aspect ratio while fitting it between the min and max sizes. A longer
     * side above mMaxImageSize is scaled down to it. If the longer side is below mMinImageSize,
     * the shorter side is set to mMinImageSize and the other side scaled up. With a max of 400,
     * 600x300 becomes 400x200.
     */
    private Point getDisplayPoint(int width, int height) {
        Point point = new Point();
        int maxLenght = Math.max(width, height);
        if (mMaxImageSize < maxLenght) {
            if (width > height) {
                point.x = mMaxImageSize;
                point.y = height * mMaxImageSize / width;
            } else {
                point.x = width * mMaxImageSize / height;
                point.y = mMaxImageSize;
            }
        } else if (mMinImageSize > maxLenght) {
            if (width < height) {
                point.x = mMinImageSize;
                point.y = height * mMinImageSize / width;
            } else {
                point.x = width * mMinImageSize / height;
                point.y = mMinImageSize;
            }
        } else {
            point.x = width;
            point.y = height;
        }
        // These clamps can break the aspect ratio for long, thin shapes. With max 400 and min 100,
        // 1000x10 first scales to 400x4 and then y is raised to 100. Integer division rounds every
        // scaled side down.
        if (point.x < mMinImageSize) {
            point.x = mMinImageSize;
        }
        if (point.y < mMinImageSize) {
            point.y = mMinImageSize;
        }
        return point;
    }

    private void bindEmoticonStickerContent(final EmoticonStickerHolder holder, final MessageVo vo, int position) {
        setShowNameAndScore(vo, holder.tvNickName, holder.flScore, holder.tvScore, holder.tagScore);
        setShowTimeView(vo, holder, position);
        setShowAvatarAndMedal(vo, holder.ivUserHead, holder.ivUserCrown, holder.ivMedal);

        // Reset on every bind, since a reused holder may still show the not-found label from an
        // earlier code sticker.
        holder.tvStickerNotFound.setVisibility(View.GONE);
        // Load status tag: 2 = loading, 0 = loaded, 1 = failed
        holder.ivContentImg.setTag(R.id.live_id_load_sticker_status, 2);

        final EmoticonImageLoader.LoadImageCompleteListener loadListener = new EmoticonImageLoader.LoadImageCompleteListener() {
            @Override
            public void onLoadImageComplete(boolean isSuccess) {
                holder.ivContentImg.setTag(R.id.live_id_load_sticker_status, isSuccess ? 0 : 1);
            }
        };

        final String emoticonKey;
        final String tempFilePath;
        final boolean tempHttpEmoticon;
        processLoading(holder.tvLoading, vo);
        final PictureVo pictureVoTemp;
        // A PictureVo is a URL emoticon keyed by its upload URL. Any other content is a code
        // resolved to a local resource.
        if (vo.getContentObject() != null && vo.getContentObject() instanceof PictureVo) {

            tempHttpEmoticon = true;

            PictureVo picObj = (PictureVo) vo.getContentObject();
            setImageSize(holder.ivContentImg, picObj);

            emoticonKey = picObj.getUploadUrl();
            tempFilePath = picObj.getUploadUrl();
            pictureVoTemp = picObj;
            if (vo.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue()) {
                    if (holder.ivSendFail != null) {
                        // For URL stickers an upload failure also counts as a failed send. Tapping
                        // the icon retries through handleSendTimeout.
                        if (vo.getSendStatus() == MessageVo.SENDSTATUS.Err || vo.getSendStatus() == MessageVo.SENDSTATUS.UploadFail) {
                            holder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    handleSendTimeout(vo);
                                }
                            });
                            holder.ivSendFail.setVisibility(View.VISIBLE);
                        } else {
                            holder.ivSendFail.setVisibility(View.GONE);
                        }
                    }
                } else if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Discuss.getValue()) {
                    if (vo.getSendStatus() == MessageVo.SENDSTATUS.Del) {
                    } else {
                    }
                } else if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Group.getValue()) {
                    if (holder.ivSendFail != null) {
                        if (vo.getSendStatus() == MessageVo.SENDSTATUS.Err || vo.getSendStatus() == MessageVo.SENDSTATUS.UploadFail) {
                            holder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    handleSendTimeout(vo);
                                }
                            });
                            holder.ivSendFail.setVisibility(View.VISIBLE);
                        } else {
                            holder.ivSendFail.setVisibility(View.GONE);
                        }
                    }
                }

                // Own messages prefer the local file that was sent. It is decoded so the loader
                // gets the path without percent escapes. When the file is missing, the upload URL
                // is used instead.
                String localUrl = getPictureLocalUrl(vo);
                if (!TextUtils.isEmpty(localUrl)) {
                    File file = new File(localUrl);
                    if (file.exists()) {
                        String decode = Uri.decode(Uri.fromFile(file).toString());
                        EmoticonImageLoader.INSTANCE.displayImage(decode, holder.ivContentImg, true , mGifPlaceHolderConfig, loadListener);
                    } else {
                        EmoticonImageLoader.INSTANCE.displayImage(getPictureUploadUrl(vo), holder.ivContentImg, true , mGifPlaceHolderConfig, loadListener);
                    }
                } else {
                    EmoticonImageLoader.INSTANCE.displayImage(getPictureUploadUrl(vo), holder.ivContentImg, true , mGifPlaceHolderConfig, loadListener);
                }

                // Holders are reused, so both branches set progress visibility, alpha and
                // background. This keeps an uploading look from carrying over to another row.
                if (vo.getSendStatus() == MessageVo.SENDSTATUS.Uploading) {
                    holder.tvProgressPersent.setVisibility(View.VISIBLE);
                    holder.tvProgressPersent.setText(picObj.getPercent() + "%");
                    holder.ivContentImg.setAlpha(0.4f);
                    holder.imgContainer.setBackgroundResource(R.drawable.live_img_msg_bg);
                } else {
                    holder.tvProgressPersent.setVisibility(View.GONE);
                    holder.ivContentImg.setAlpha(1.0f);
                    holder.imgContainer.setBackground(null);
                }
            } else {
                // Messages from others load from the upload URL only.
                EmoticonImageLoader.INSTANCE.displayImage(getPictureUploadUrl(vo), holder.ivContentImg, true , mGifPlaceHolderConfig, loadListener);
            }
        } else {
            tempHttpEmoticon = false;
            pictureVoTemp = null;

            String filePath = EmoticonResourceUtils.Companion.getLocalEmoticonResIdByCode(vo.getContent());
            if (TextUtils.isEmpty(filePath)) {
                holder.tvStickerNotFound.setVisibility(View.VISIBLE);
                holder.ivContentImg.setVisibility(View.GONE);
            } else {
                holder.tvStickerNotFound.setVisibility(View.GONE);
                holder.ivContentImg.setVisibility(View.VISIBLE);
                EmoticonImageLoader.INSTANCE.displayImage(filePath, holder.ivContentImg, true , mGifCodePlaceHolderConfig, loadListener);
            }
            emoticonKey = vo.getContent();
            tempFilePath = filePath;
            ImageView imageView = holder.ivSendFail;
            if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue()) {
                if (imageView != null) {
                    // Code stickers have no upload step, so only Err shows the retry icon.
                    if (vo.getSendStatus() == MessageVo.SENDSTATUS.Err) {
                        holder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleSendTimeout(vo);
                            }
                        });
                        holder.ivSendFail.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivSendFail.setVisibility(View.GONE);
                    }
                }
            } else if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Discuss.getValue()) {
                if (vo.getSendStatus() == MessageVo.SENDSTATUS.Del) {
                } else {
                }
            } else if (vo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Group.getValue()) {
                if (imageView != null) {
                    if (vo.getSendStatus() == MessageVo.SENDSTATUS.Err) {
                        holder.ivSendFail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleSendTimeout(vo);
                            }
                        });
                        holder.ivSendFail.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivSendFail.setVisibility(View.GONE);
                    }
                }
            }
        }
        holder.imgParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final EmoticonVo emoticonVo = new EmoticonVo();
                emoticonVo.setHttpEmoticon(tempHttpEmoticon);
                emoticonVo.setEmoticonKey(emoticonKey);
                // Unregistered users still get the menu, but never the add row. This check runs
                // before the key check, so it applies even when the key is empty.
                if (!CCAccountSDK.getInstance().isRegisterUser()) {
                    emoticonVo.setCollect(false);
                    showDialog(v, vo, emoticonVo);
                    return false;
                }
                if (TextUtils.isEmpty(emoticonKey)) {
                    return false;
                }
                Emoticon emoticon = EmoticonResourceUtils.Companion.getEmoticon(emoticonKey);
                // Picture messages carry their own dimensions. A URL or code emoticon is built
                // when no local entry matches the key, so those dimensions have an object to go
                // on.
                if (pictureVoTemp != null) {
                    if (emoticon == null) {
                        emoticon = new Emoticon();
                        if (emoticonVo.isHttpEmoticon()) {
                            emoticon.setType(EmoticonType.URL);
                            emoticon.setIconUri(emoticonVo.getEmoticonKey());
                        } else {
                            emoticon.setType(EmoticonType.CODE);
                            emoticon.setCode(emoticonVo.getEmoticonKey());
                        }
                    }
                    emoticon.setOriginalWidth(pictureVoTemp.getWidth());
                    emoticon.setOriginalHeight(pictureVoTemp.getHeight());
                    emoticon.setLogicWidth(pictureVoTemp.getLogicWidth());
                    emoticon.setLogicHeight(pictureVoTemp.getLogicHeight());
                }
                emoticonVo.setEmoticon(emoticon);
                // The emoticon is already a favorite, so the menu is shown without the add row.
                if (emoticon != null && EmoticonProxyImpl.getSharedEmoticonProxyImpl().isFavoriteEmoticon(emoticon)) {
                    emoticonVo.setCollect(false);
                    showDialog(v, vo, emoticonVo);
                    return false;
                }
                Object tag = holder.ivContentImg.getTag(R.id.live_id_load_sticker_status);
                // Acts only once loading has finished, with success or failure; while the tag is
                // still 2 (or unset) a long press shows no menu.
                if (tag != null && (int) tag != 2) {
                    if (tempHttpEmoticon) {
                        // The menu is shown from this asynchronous callback, and only if the size
                        // lookup succeeds; a failed lookup shows no menu at all.
                        EmoticonImageLoader.INSTANCE.getFileOriginSize(context, emoticonKey, new Function2<Boolean, Long, Unit>() {
                            @Override
                            public Unit invoke(Boolean aBoolean, Long aLong) {
                                if (!aBoolean) {
                                    return null;
                                }
                                // Stickers over 500 KB (512000 bytes) still get the menu, but
                                // without the add-to-favorites row.
                                if (aLong > 500 * 1024) {
                                    emoticonVo.setCollect(false);
                                    showDialog(v, vo, emoticonVo);
                                    return null;
                                }
                                emoticonVo.setCollect(true);
                                showDialog(v, vo, emoticonVo);
                                return null;
                            }
                        });
                    } else {
                        emoticonVo.setCollect(true);
                        showDialog(v, vo, emoticonVo);
                    }
                }
                return false;
            }
        });

        holder.imgParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = holder.ivContentImg.getTag(R.id.live_id_load_sticker_status);
                // After a failed load (1), a tap retries from the upload URL and resets the status
                // through a fresh listener instead of opening the preview.
                if (tag != null && (int) tag == 1) {
                    final EmoticonImageLoader.LoadImageCompleteListener loadListener = new EmoticonImageLoader.LoadImageCompleteListener() {
                        @Override
                        public void onLoadImageComplete(boolean isSuccess) {
                            holder.ivContentImg.setTag(R.id.live_id_load_sticker_status, isSuccess ? 0 : 1);
                        }
                    };
                    EmoticonImageLoader.INSTANCE.displayImage(getPictureUploadUrl(vo), holder.ivContentImg, true , mGifPlaceHolderConfig, loadListener);
                } else {
                    // The preview needs a path, so a code with no local resource, or a picture
                    // without an upload URL, opens nothing.
                    if (TextUtils.isEmpty(tempFilePath)) {
                        return;
                    }
                    GifPreviewActivity.Companion.startActivity(context, tempFilePath);
                }
            }
        });
        // Avatar taps and long presses go through the adapter with the message as the tag. Study
        // messages skip this.
        if (vo.getSubjectDomain() != MessageVo.DOMAIN.Study) {
            holder.ivUserHead.setTag(vo);
            holder.ivUserHead.setOnClickListener(this);
            holder.ivUserHead.setOnLongClickListener(this);
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in mDialog. All rows start hidden and are
     * enabled by content type, the forwarding flag, chat kind and recall rights. If no row ends up
     * visible, the dialog is never shown.
     */
    private void showDialog(View anchor, MessageVo vo, EmoticonVo emoticonVo) {

        View view = LayoutInflater.from(context).inflate(R.layout.live_dialog_chat_choose, null);

        mDialog = new Dialog(context, R.style.live_transparentFrameWindowStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Window qqWindow = mDialog.getWindow();
        qqWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        qqWindow.setGravity(Gravity.CENTER);

        LinearLayout ll_copy = (LinearLayout) view.findViewById(R.id.ll_copy);
        TextView tv_copy = (TextView) view.findViewById(R.id.tv_copy);
        LinearLayout ll_transmit = (LinearLayout) view.findViewById(R.id.ll_transmit);
        TextView tv_transmit = (TextView) view.findViewById(R.id.tv_transmit);
        LinearLayout ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        LinearLayout ll_recall = (LinearLayout) view.findViewById(R.id.ll_recall);
        TextView tv_recall = (TextView) view.findViewById(R.id.tv_recall);
        LinearLayout ll_quote = (LinearLayout) view.findViewById(R.id.ll_quote);
        TextView quoteTv = (TextView) view.findViewById(R.id.tv_quote);

        // Each row carries the message as its tag (the emoticon for the add row), which the
        // adapter's shared onClick reads back.
        tv_copy.setTag(vo);
        tv_copy.setOnClickListener(this);

        tv_transmit.setTag(vo);
        tv_transmit.setOnClickListener(this);

        tv_add.setTag(emoticonVo);
        tv_add.setOnClickListener(this);

        tv_recall.setTag(vo);
        tv_recall.setOnClickListener(this);

        quoteTv.setTag(vo);
        quoteTv.setOnClickListener(this);

        ll_copy.setVisibility(View.GONE);
        ll_transmit.setVisibility(View.GONE);
        ll_add.setVisibility(View.GONE);
        ll_recall.setVisibility(View.GONE);
        ll_quote.setVisibility(View.GONE);

        // Content types 22 and 3 get none of forward, add or copy. Copy appears only when there is
        // no emoticon and the type is neither 4 nor 2.
        if (vo.getContentType() != 22 && vo.getContentType() != 3) {
            if (enableForward) {
                ll_transmit.setVisibility(View.VISIBLE);
            }
            if (emoticonVo != null && emoticonVo.isCollect()) {
                ll_add.setVisibility(View.VISIBLE);
            } else if (emoticonVo == null && vo.getContentType() != 4 && vo.getContentType() != 2) {
                ll_copy.setVisibility(View.VISIBLE);
            }
        }

        if (mAuthorityListener != null && mAuthorityListener.isGroupChat()) {
            // Quote is offered only in group chats, and only for types 1 and 12.
            if (vo.getContentType() == 1 || vo.getContentType() == 12) {
                ll_quote.setVisibility(View.VISIBLE);
            }
        }
        if (isCanRecallMessage(vo)) {
            ll_recall.setVisibility(View.VISIBLE);
        }
        if (ll_quote.getVisibility() == View.GONE && ll_copy.getVisibility() == View.GONE
                && ll_transmit.getVisibility() == View.GONE
                && ll_add.getVisibility() == View.GONE
                && ll_recall.getVisibility() == View.GONE) {
            return;
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Recall requires a listener, a user or group chat, a message that is not already recalling,
     * and a successful send status. Failing any of these returns false.
     */
    private boolean isCanRecallMessage(MessageVo message) {
        if (mAuthorityListener == null
                || (!mAuthorityListener.isUserChat() && !mAuthorityListener.isGroupChat())
                || message.getProperty() == MessageVo.PROPERTY.Recalling
                || message.getSendStatus() != MessageVo.SENDSTATUS.Succ) {
            return false;
        }

        if (mAuthorityListener.isGroupChat()) {

            // 121: message recall power
            if (!(GroupServiceImpl.INSTANCE.hasPower(message.getSubjectId(), 121))) {
                return false;
            }
            // Managers and the owner may recall their own messages at any age. Everyone else is
            // held to the window below, measured on the server-adjusted clock.
            if (message.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                if (isManagerOrOwner(message.getSubjectId(), (int) message.getFromId())) {
                    return true;
                }
                long messageTime = message.getCreateTime();
                // own messages can be recalled within two minutes
                if (SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() - messageTime < 120000L) {
                    return true;
                }
                return false;
            } else {
                // Recalling someone else's message needs both identities resolved (neither is -1)
                // and power 121 of my identity over theirs.
                int myIdentity = getUserIdentity(message.getSubjectId(), CCAccountSDK.getInstance().getUserId());
                int hisIdentity = getUserIdentity(message.getSubjectId(), (int) message.getFromId());
                if (myIdentity == -1 || hisIdentity == -1) {
                    return false;
                }
                return GroupServiceImpl.INSTANCE.has2DPower(message.getSubjectId(), myIdentity, hisIdentity, 121);
            }
        } else if (mAuthorityListener.isUserChat()) {
            // In one-to-one chats only your own messages qualify, within the same two-minute
            // window.
            if (message.getFromId() == CCAccountSDK.getInstance().getUserId()) {
                long msgTime = message.getCreateTime();
                if (SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() - msgTime < 120000L) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getUserIdentity(long groupId, int userId) {
        return GroupIdentityCenter.INSTANCE.getIdentity(groupId, userId);
    }
}
