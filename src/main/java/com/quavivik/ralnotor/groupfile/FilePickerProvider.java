package com.quavivik.ralnotor.groupfile;

import androidx.core.content.FileProvider;

/**
 * 文件选择器-文件提供者
 */
public class FilePickerProvider extends FileProvider {
}
