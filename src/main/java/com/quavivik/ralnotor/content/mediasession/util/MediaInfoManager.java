/*
 * Holds one shared MediaMetadataCompat describing the current media and builds it up one field at
 * a time. Each update method starts new metadata holding only its own key when none exists yet,
 * and otherwise copies the existing metadata into a new builder and overwrites that one key.
 * Because of this, fields set by earlier calls survive later calls, and the stored object is
 * replaced rather than changed in place. clearMediaMetadataInfo drops every field, and
 * getMediaInfo returns null until the next update.
 */
package com.quavivik.ralnotor.content.mediasession.util;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

/**
 * 当前均媒体详情辅助类
 */

public class MediaInfoManager {

    /**
     * There is no private constructor, so an instance made with new keeps its own metadata apart
     * from this shared one.
     */
    private static MediaInfoManager mediaInfoManager;

    /**
     * Null means nothing is set; each update swaps in a new object, so a reference taken earlier
     * from getMediaInfo keeps the old values.
     */
    private MediaMetadataCompat mediaMetadataCompat;

    public static MediaInfoManager getInstance() {
        if (mediaInfoManager==null) {
            synchronized (MediaInfoManager.class) {
                if (mediaInfoManager==null) {
                    mediaInfoManager = new MediaInfoManager();
                }
            }
        }
        return mediaInfoManager;
    }

    /**
     * For example, updateMediaMetadataTitle("A") then updateMediaMetadataArtist("B") gives title A
     * and artist B, and a later title "C" still keeps artist B.
     */
    public void updateMediaMetadataTitle(String title) {
        if (mediaMetadataCompat==null) {
            MediaMetadataCompat.Builder mediaMetadataCompatBuilder = new MediaMetadataCompat.Builder();
            mediaMetadataCompatBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE,title);
            mediaMetadataCompat = mediaMetadataCompatBuilder.build();
        } else {
            // The copying builder carries over every existing key, so only the title changes.
            mediaMetadataCompat = new MediaMetadataCompat.Builder(mediaMetadataCompat)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE,title)
                    .build();
        }
    }

    public void updateMediaMetadataMediaId(String mediaId) {
        if (mediaMetadataCompat==null) {
            MediaMetadataCompat.Builder mediaMetadataCompatBuilder = new MediaMetadataCompat.Builder();
            mediaMetadataCompatBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID,mediaId);
            mediaMetadataCompat = mediaMetadataCompatBuilder.build();
        } else {
            mediaMetadataCompat = new MediaMetadataCompat.Builder(mediaMetadataCompat)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID,mediaId)
                    .build();
        }
    }

    public void updateMediaMetadataArtist(String artist) {
        if (mediaMetadataCompat==null) {
            MediaMetadataCompat.Builder mediaMetadataCompatBuilder = new MediaMetadataCompat.Builder();
            mediaMetadataCompatBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST,artist);
            mediaMetadataCompat = mediaMetadataCompatBuilder.build();
        } else {
            mediaMetadataCompat = new MediaMetadataCompat.Builder(mediaMetadataCompat)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST,artist)
                    .build();
        }
    }

    /**
     * Stored with putLong, so readers must use getLong for this key, not getString.
     */
    public void updateMediaMetadataDuration(long duration) {
        if (mediaMetadataCompat==null) {
            MediaMetadataCompat.Builder mediaMetadataCompatBuilder = new MediaMetadataCompat.Builder();
            mediaMetadataCompatBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,duration);
            mediaMetadataCompat = mediaMetadataCompatBuilder.build();
        } else {
            mediaMetadataCompat = new MediaMetadataCompat.Builder(mediaMetadataCompat)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,duration)
                    .build();
        }
    }

    public void updateMediaMetadataAlbum(String album) {
        if (mediaMetadataCompat==null) {
            MediaMetadataCompat.Builder mediaMetadataCompatBuilder = new MediaMetadataCompat.Builder();
            mediaMetadataCompatBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM,album);
            mediaMetadataCompat = mediaMetadataCompatBuilder.build();
        } else {
            mediaMetadataCompat = new MediaMetadataCompat.Builder(mediaMetadataCompat)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM,album)
                    .build();
        }
    }

    public void updateMediaMetadataAlbumArt(Bitmap bitmap) {
        if (mediaMetadataCompat==null) {
            MediaMetadataCompat.Builder mediaMetadataCompatBuilder = new MediaMetadataCompat.Builder();
            mediaMetadataCompatBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,bitmap);
            mediaMetadataCompat = mediaMetadataCompatBuilder.build();
        } else {
            mediaMetadataCompat = new MediaMetadataCompat.Builder(mediaMetadataCompat)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,bitmap)
                    .build();
        }
    }

    /**
     * The display icon is a separate key from the album art, so both bitmaps can be set at the
     * same time.
     */
    public void updateMediaMetadataIcon(Bitmap bitmap) {
        if (mediaMetadataCompat==null) {
            MediaMetadataCompat.Builder mediaMetadataCompatBuilder = new MediaMetadataCompat.Builder();
            mediaMetadataCompatBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,bitmap);
            mediaMetadataCompat = mediaMetadataCompatBuilder.build();
        } else {
            mediaMetadataCompat = new MediaMetadataCompat.Builder(mediaMetadataCompat)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,bitmap)
                    .build();
        }
    }
    
    /**
     *  清除播放内容信息
     */
    public void clearMediaMetadataInfo() {
        // After clearing, the next update starts from an empty builder, so fields set before the
        // clear do not come back.
        mediaMetadataCompat = null;
    }

    /**
     * Returns null before any update or after clearMediaMetadataInfo.
     */
    public MediaMetadataCompat getMediaInfo() {
        return mediaMetadataCompat;
    }
}
