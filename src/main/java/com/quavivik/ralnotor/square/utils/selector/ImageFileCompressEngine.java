/*
 * Compresses images picked in the picture selector with Luban, and reports each result back to the
 * selector's callback as a pair of source and output path. Each file is renamed to a CMP_-prefixed
 * name that keeps its extension. A filter decides which paths are compressed, and the listener
 * turns success or error into one callback per source.
 */
package com.quavivik.ralnotor.square.utils.selector;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 图片压缩引擎
 */

public class ImageFileCompressEngine implements CompressFileEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // ignoreBy(100) sets Luban's size threshold to 100 KB; files below it are not compressed.
        Luban.with(context).load(source).ignoreBy(100).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                // This keeps the original extension: photo.png gives a CMP_-prefixed name from
                // DateUtils followed by .png, and a path with no dot gets .jpg.
                int indexOf = filePath.lastIndexOf(".");
                String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                return DateUtils.getCreateFileName("CMP_") + postfix;
            }
        }).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // A path that passes the local image check is always compressed. Any other path,
                // including a remote one, is compressed unless it is recognised as a GIF.
                if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                    return true;
                }
                return !PictureMimeType.isUrlHasGif(path);
            }
        }).setCompressListener(new OnNewCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String source, File compressFile) {
                            if (call != null) {
                                // On success, the callback gets the absolute path of the
                                // compressed file, keyed by the source it came from.
                                call.onCallback(source, compressFile.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onError(String source, Throwable e) {
                            if (call != null) {
                                // On failure, the callback gets a null path for that source, so
                                // the caller can tell that this item has no compressed output.
                                call.onCallback(source, null);
                            }
                        }
                    }).launch();
    }
}
