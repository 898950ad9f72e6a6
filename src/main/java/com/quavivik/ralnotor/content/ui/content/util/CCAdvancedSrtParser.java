/*
 * Static helpers over already parsed subtitle items: converting SRT timestamps to and from
 * milliseconds, finding the item shown at a playback time, filtering items by text, and writing a
 * list back out as an SRT file. findSubtitleByTime relies on timeToMilliseconds, so any timestamp
 * it cannot parse counts as zero.
 */
package com.quavivik.ralnotor.content.ui.content.util;

import com.quavivik.ralnotor.content.ui.content.vo.CCSrtItemVo;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 高级SRT字幕工具类
 */
public class CCAdvancedSrtParser {
    
    // 将SRT时间格式转换为毫秒
    public static long timeToMilliseconds(String time) {
        // Splits on colon or comma, so "01:02:03,456" gives four parts and 1*3600000 + 2*60000 +
        // 3*1000 + 456 = 3723456. Any other part count, or a part that is not a plain integer (for
        // example one with surrounding spaces), falls through to 0.
        try {
            String[] parts = time.split("[:,]");
            if (parts.length == 4) {
                int hours = Integer.parseInt(parts[0]);
                int minutes = Integer.parseInt(parts[1]);
                int seconds = Integer.parseInt(parts[2]);
                int milliseconds = Integer.parseInt(parts[3]);
                
                // The long literals make the whole sum long, so large hour values do not wrap as
                // int.
                return hours * 3600000L + minutes * 60000L + seconds * 1000L + milliseconds;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    // 将毫秒转换为SRT时间格式
    public static String millisecondsToTime(long milliseconds) {
        // Reverses timeToMilliseconds: 3723456 gives 1 hour, 2 minutes, 3 seconds and 456 ms,
        // formatted as "01:02:03,456". Hours are not wrapped at 24 and can exceed two digits.
        long hours = milliseconds / 3600000;
        long minutes = (milliseconds % 3600000) / 60000;
        long seconds = (milliseconds % 60000) / 1000;
        long ms = milliseconds % 1000;
        
        return String.format("%02d:%02d:%02d,%03d", hours, minutes, seconds, ms);
    }
    
    // 根据时间查找字幕
    public static CCSrtItemVo findSubtitleByTime(List<CCSrtItemVo> subtitles, long currentTimeMs) {
        // Linear scan that re-parses both timestamps of each item on every call. The first item
        // whose inclusive range holds the time wins, so at a shared boundary the earlier item in
        // the list is returned. Returns null when no item covers the time.
        for (CCSrtItemVo subtitle : subtitles) {
            long startTime = timeToMilliseconds(subtitle.getStartTime());
            long endTime = timeToMilliseconds(subtitle.getEndTime());
            
            if (currentTimeMs >= startTime && currentTimeMs <= endTime) {
                return subtitle;
            }
        }
        return null;
    }
    
    // 过滤字幕（查找包含特定关键词的字幕）
    public static List<CCSrtItemVo> filterByKeyword(List<CCSrtItemVo> subtitles, String keyword) {
        List<CCSrtItemVo> filtered = new ArrayList<>();
        // Both sides are lowercased, so the match ignores case. The break adds an item at most
        // once even if several lines match, and the output keeps input order.
        for (CCSrtItemVo subtitle : subtitles) {
            for (String line : subtitle.getTextLines()) {
                if (line.toLowerCase().contains(keyword.toLowerCase())) {
                    filtered.add(subtitle);
                    break;
                }
            }
        }
        return filtered;
    }
    
    // 导出字幕到文件
    public static void exportToSrt(List<CCSrtItemVo> subtitles, String outputPath) throws IOException {
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(outputPath), "UTF-8"))) {
            
            for (int i = 0; i < subtitles.size(); i++) {
                CCSrtItemVo subtitle = subtitles.get(i);
                // Renumbers the passed items in place from 1, so callers see changed sequence
                // values after export.
                subtitle.setSequence(i + 1); // 重新排序
                
                // 写入序号
                writer.write(String.valueOf(subtitle.getSequence()));
                // newLine writes the platform line separator, not a fixed CRLF.
                writer.newLine();
                
                // 写入时间
                writer.write(subtitle.getStartTime() + " --> " + subtitle.getEndTime());
                writer.newLine();
                
                // 写入文本
                for (String line : subtitle.getTextLines()) {
                    writer.write(line);
                    writer.newLine();
                }
                // Each block ends with a blank line, which is what CCSrtParser uses to detect the
                // end of a block.
                writer.newLine(); // 空行分隔
            }
        }
    }
}
