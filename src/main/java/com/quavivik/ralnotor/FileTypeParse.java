/*
 * Sorts file names into eight categories by suffix, and turns a category into an icon or a MIME
 * type string. getFileTypeBySuffix is the entry point: it takes the text after the last dot, looks
 * it up in the per-category suffix lists and returns the category index, or -1 when there is no
 * dot or no match. That index is the input to the int overloads of isFileTypeImg and
 * isFileTypeDocument, to getDrawableByFileTypeIndex and to getDataAndType. All tables are filled
 * once in the static block and only read afterwards.
 */
package com.quavivik.ralnotor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.quavivik.ralnotor.resource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 文件类型判断工具
 */
public class FileTypeParse {

    private static final int FILE_TYPE_WORD = 0;
    private static final int FILE_TYPE_PPT = 1;
    private static final int FILE_TYPE_EXCEL = 2;
    private static final int FILE_TYPE_PDF = 3;
    private static final int FILE_TYPE_TXT = 4;
    private static final int FILE_TYPE_IMG = 5;
    private static final int FILE_TYPE_ZIP = 6;
    private static final int FILE_TYPE_VIDEO = 7;
    /**
     * Suffix lists keyed by category constant. Keys 0 to 7 are appended in ascending order with no
     * gaps, so a list's position in the SparseArray equals its key; this lets getFileTypeBySuffix
     * return the valueAt position as the category.
     */
    private static final SparseArray<List<String>> FILE_TYPE = new SparseArray<List<String>>();
    /**
     * MIME type per category, appended in the same 0 to 7 order, so getDataAndType can read it by
     * position.
     */
    private static final SparseArray<String> FILE_DATA_AND_TYPE = new SparseArray<String>();

    static {
        // word文档
        List<String> types0 = new ArrayList<String>();
        types0.add("doc");
        types0.add("dot");
        types0.add("docx");
        FILE_TYPE.append(FILE_TYPE_WORD, types0);

        // ppt文档
        List<String> types1 = new ArrayList<String>();
        types1.add("ppt");
        types1.add("pot");
        types1.add("pps");
        types1.add("pptx");
        types1.add("ppsx");
        FILE_TYPE.append(FILE_TYPE_PPT, types1);

        // excel文档
        List<String> types2 = new ArrayList<String>();
        types2.add("xls");
        types2.add("xlt");
        types2.add("csv");
        types2.add("xlsx");
        FILE_TYPE.append(FILE_TYPE_EXCEL, types2);

        // pdf文档
        List<String> types3 = new ArrayList<String>();
        types3.add("pdf");
        FILE_TYPE.append(FILE_TYPE_PDF, types3);

        // TXT类型
        List<String> types4 = new ArrayList<String>();
        types4.add("txt");
        types4.add("log");
        FILE_TYPE.append(FILE_TYPE_TXT, types4);

        // 图片类型
        List<String> types5 = new ArrayList<String>();
        types5.add("bmp");
        types5.add("jpg");
        types5.add("jpeg");
        types5.add("gif");
        types5.add("png");
        types5.add("ico");
        types5.add("tga");
        types5.add("pcx");
        types5.add("wbmp");
        types5.add("wmf");
        types5.add("emf");
        types5.add("j2k");
        types5.add("jp2");
        types5.add("jpc");
        types5.add("j2c");
        types5.add("pgx");
        FILE_TYPE.append(FILE_TYPE_IMG, types5);

        // 压缩类型
        List<String> types6 = new ArrayList<String>();
        types6.add("rar");
        types6.add("zip");
        types6.add("7z");
        FILE_TYPE.append(FILE_TYPE_ZIP, types6);

        // 视频类型
        List<String> types7 = new ArrayList<String>();
        types7.add("wmv");
        types7.add("rmvb");
        types7.add("mkv");
        types7.add("mp4");
        types7.add("avi");
        types7.add("flv");
        types7.add("mp3");
        types7.add("wma");
        types7.add("aee");
        types7.add("ape");
        types7.add("ogg");
        types7.add("wav");
        types7.add("rm");
        FILE_TYPE.append(FILE_TYPE_VIDEO, types7);

        // 文件类型和类型对应的数据
        FILE_DATA_AND_TYPE.append(FILE_TYPE_WORD, "application/msword");
        FILE_DATA_AND_TYPE.append(FILE_TYPE_PPT, "application/vnd.ms-powerpoint");
        FILE_DATA_AND_TYPE.append(FILE_TYPE_EXCEL, "application/vnd.ms-excel");
        FILE_DATA_AND_TYPE.append(FILE_TYPE_PDF, "application/pdf");
        FILE_DATA_AND_TYPE.append(FILE_TYPE_TXT, "text/plain");
        FILE_DATA_AND_TYPE.append(FILE_TYPE_IMG, "image/*");
        FILE_DATA_AND_TYPE.append(FILE_TYPE_ZIP, "application/x-gzip");
        FILE_DATA_AND_TYPE.append(FILE_TYPE_VIDEO, "video/*");
    }

    /**
     * 根据文件后缀判断文件类型
     */
    public static int getFileTypeBySuffix(String fileName) {
        int len = -1;
        // 判断文件名为空或者文件名不包含“.”时返回错误
        if (TextUtils.isEmpty(fileName) || !fileName.contains(".")) {
            // Null, empty or dot-less names end here with -1, before any lookup.
            return len;
        }
        // 文件名不包含“.”时后缀为空
        String fileSuffix;
        if (fileName.contains(".")) {
            // Only the text after the last dot counts: "a.tar.gz" gives "gz", "file." gives an
            // empty suffix that matches no list, and ".png" gives "png".
            fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        } else {
            fileSuffix = "";
        }
        len = FILE_TYPE.size();
        for (int i = 0; i < len; i++) {
            List<String> list = FILE_TYPE.valueAt(i);
            // Lower-casing makes the lookup ignore case against the all-lowercase lists:
            // "Report.DOCX" becomes "docx", which is found in the list at position 0, so the word
            // category 0 is returned.
            if (list.contains(fileSuffix.toLowerCase())
                    || list.contains(fileSuffix.toUpperCase())) {
                return i;
            }
        }
        // A suffix in no list, such as "gz", also yields -1, the same value as a missing dot.
        return -1;
    }

    /**
     * 获取文件类型，小写
     */
    public static String getFileType(String fileName) {
        // 判断文件名为空或者文件名不包含“.”时返回错误
        if (TextUtils.isEmpty(fileName) || !fileName.contains(".")) {
            return "";
        }
        String fileSuffix;
        if (fileName.contains(".")) {
            fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        } else {
            fileSuffix = "";
        }

        // No category check is made, so any suffix is returned: "Photo.JPEG" gives "jpeg" and
        // "x.TAR.GZ" gives "gz"; a null, empty or dot-less name gives "".
        return fileSuffix.toLowerCase();
    }

    /**
     * 根据文件名判断是否是图片
     */
    public static boolean isFileTypeImg(String fileName) {
        // An unknown or missing suffix becomes -1, which the int overload maps to false.
        return isFileTypeImg(getFileTypeBySuffix(fileName));
    }

    /**
     * 根据文件名判断是否是文档
     */
    public static boolean isFileTypeDocument(String fileName) {
        return isFileTypeDocument(getFileTypeBySuffix(fileName));
    }

    /**
     * 根据文档的后缀结果获得相应的图标
     */
    public static Drawable getDrawableByFileTypeIndex(Context context, int type) {

        Drawable drawable = null;
        // Cases follow the category constants, and the whole archive category shares the rar icon.
        // -1 or any other value outside 0 to 7 falls to default and returns null, so callers must
        // handle a missing icon.
        switch (type) {
            case FILE_TYPE_WORD:
                drawable = context.getResources().getDrawable(R.drawable.cc_pubres_file_type_word);
                break;
            case FILE_TYPE_PPT:
                drawable = context.getResources().getDrawable(R.drawable.cc_pubres_file_type_ppt);
                break;
            case FILE_TYPE_EXCEL:
                drawable = context.getResources().getDrawable(R.drawable.cc_pubres_file_type_excel);
                break;
            case FILE_TYPE_PDF:
                drawable = context.getResources().getDrawable(R.drawable.cc_pubres_file_type_pdf);
                break;
            case FILE_TYPE_TXT:
                drawable = context.getResources().getDrawable(R.drawable.cc_pubres_file_type_txt);
                break;
            case FILE_TYPE_IMG:
                drawable = context.getResources().getDrawable(R.drawable.cc_pubres_file_type_img);
                break;
            case FILE_TYPE_ZIP:
                drawable = context.getResources().getDrawable(R.drawable.cc_pubres_file_type_rar);
                break;
            case FILE_TYPE_VIDEO:
                drawable = context.getResources().getDrawable(R.drawable.cc_pubres_file_type_media);
                break;
            default:
                break;
        }

        return drawable;
    }

    public static String getDataAndType(int type) {
        // Rejects the -1 from getFileTypeBySuffix and anything past the last category, returning
        // null instead of letting valueAt go out of range.
        if (type < 0 || FILE_DATA_AND_TYPE.size() <= type) {
            return null;
        }

        return FILE_DATA_AND_TYPE.valueAt(type);
    }

    public static boolean isFileTypeDocument(int type) {
        boolean ret;

        // Categories 0 to 4 count as documents; image, archive, video and -1 all give false.
        ret = type == FILE_TYPE_PDF || type == FILE_TYPE_WORD ||
                type == FILE_TYPE_TXT || type == FILE_TYPE_PPT ||
                type == FILE_TYPE_EXCEL;

        return ret;
    }

    public static boolean isFileTypeImg(int type) {
        boolean ret;

        ret = type == FILE_TYPE_IMG;

        return ret;
    }
}
