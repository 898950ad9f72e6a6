/*
 * Shows debug tools from the debug_tool string array in a code-built list that serves as the whole
 * content view, and acts on taps by row position. The first row opens DiagnoseActivity; the second
 * copies the app's private log directory to a folder on external storage. copyFolder walks the
 * source tree recursively and copies files in fixed-size chunks.
 */
package com.quavivik.ralnotor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.module.settings.ui.DiagnoseActivity;
import com.quavivik.ralnotor.uikit.AbstractActivity;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DebugActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.debug_tool)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Actions depend on row index, so reordering debug_tool entries changes what a row
                // does; positions above 1 do nothing.
                switch (position) {
                    case 0:
                        Intent mIntent = new Intent();
                        mIntent.setClass(DebugActivity.this, DiagnoseActivity.class);
                        startActivity(mIntent);
                        AnimUtils.startActivityFromRightAnim(DebugActivity.this);
                        break;
                    case 1:
                        String dstPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ralnotor-log";
                        // getDir creates the private log directory if it is missing. The toast
                        // reports the destination even when copying failed, since copyFolder
                        // catches its own errors.
                        String srcPath = getBaseContext().getDir("log", MODE_PRIVATE).getAbsolutePath();
                        copyFolder(srcPath, dstPath);
                        ToastUtils.showLongToast(getBaseContext(), "copy log to " + dstPath);
                        break;
                }
            }
        });

        setContentView(listView);
    }


    /**
     * Copies files and, recursively, subdirectories from oldPath into newPath, overwriting files
     * of the same name. Any exception, including one from list returning null for an unreadable
     * oldPath, is printed and ends only that directory level, because each recursive call catches
     * its own errors.
     */
    public void copyFolder(String oldPath, String newPath) {
        try {
            (new File(newPath)).mkdirs();
            File oldDir = new File(oldPath);
            String[] file = oldDir.list();
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                // Handles oldPath with or without a trailing separator, so the child path has
                // exactly one separator.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }
                if (temp.isFile()) {
                    // try-with-resources closes both streams even when a read or write throws.
                    try (FileInputStream input = new FileInputStream(temp);
                         FileOutputStream output = new FileOutputStream(newPath + "/" +
                            (temp.getName()).toString())) {
                    // Buffer is 1024 * 5 = 5120 bytes. read returns -1 at end of file, and only
                    // len bytes are written each time, so a final partial chunk is not padded.
                    byte[] buffer = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                    output.flush();
                    }
                }
                // The child paths use "/" rather than File.separator; mkdirs at the start of the
                // recursive call creates the matching destination subdirectory.
                if (temp.isDirectory()) {
                    copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
        } catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            e.printStackTrace();

        }
    }
}
