/*
 * Reads an SRT file as UTF-8 and turns it into a list of subtitle items, one per block. parse
 * walks the file line by line as a small state machine. A number opens an item, the first line
 * containing "-->" fills its start and end times, and later lines are buffered as text until a
 * blank line or end of file closes the block. Only items that collected at least one text line are
 * added to the result.
 */
package com.quavivik.ralnotor.content.ui.content.util;

import com.quavivik.ralnotor.content.ui.content.vo.CCSrtItemVo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SRT字幕解析工具类
 */
public class CCSrtParser {
    
    public static List<CCSrtItemVo> parse(String filePath) throws IOException {
        return parse(new File(filePath));
    }
    
    public static List<CCSrtItemVo> parse(File file) throws IOException {
        List<CCSrtItemVo> srtItems = new ArrayList<>();
        
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            CCSrtItemVo currentItem = null;
            StringBuilder currentTextLines = new StringBuilder();
            
            while ((line = reader.readLine()) != null) {
                // A byte order mark can only appear at the very start of the file, so it is
                // stripped only while no item has been started or stored. Otherwise the first
                // sequence number would fail to parse.
                if (srtItems.isEmpty() && currentItem == null && line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                line = line.trim();
                
                // A blank line ends the block. An item without text is discarded here, and the
                // buffer is cleared either way so the next block starts fresh.
                if (line.isEmpty()) {
                    // 空行表示一个字幕块结束
                    if (currentItem != null && currentTextLines.length() > 0) {
                        String[] textLines = currentTextLines.toString().split("\n");
                        for (String textLine : textLines) {
                            currentItem.addTextLine(textLine.trim());
                        }
                        srtItems.add(currentItem);
                    }
                    currentItem = null;
                    currentTextLines.setLength(0);
                } else {
                    if (currentItem == null) {
                        // 新的字幕项开始
                        currentItem = new CCSrtItemVo();
                        
                        // 尝试解析序号
                        try {
                            // The first non-empty line of a block must be an integer. Any other
                            // line is skipped, and the next line is tried again as a sequence
                            // number.
                            int seq = Integer.parseInt(line);
                            currentItem.setSequence(seq);
                            continue;
                        } catch (NumberFormatException e) {
                            // 不是序号，丢弃该行
                            currentItem = null;
                            continue;
                        }
                    }
                    
                    // Until a start time is set, every line is tried as a timing line. Lines that
                    // do not split into exactly two parts around "-->" are ignored rather than
                    // kept as text. Times are stored as trimmed strings and are not validated.
                    if (currentItem.getStartTime() == null) {
                        // 解析时间行
                        if (line.contains("-->")) {
                            // For "00:00:01,000 --> 00:00:02,500" this gives "00:00:01,000" and
                            // "00:00:02,500" after trimming.
                            String[] timeParts = line.split("-->");
                            if (timeParts.length == 2) {
                                currentItem.setStartTime(timeParts[0].trim());
                                currentItem.setEndTime(timeParts[1].trim());
                            }
                        }
                    } else {
                        // 收集文本行
                        if (currentTextLines.length() > 0) {
                            // Text lines are joined with "\n" and split again when the block
                            // closes, so a multi-line subtitle keeps each line as a separate
                            // entry.
                            currentTextLines.append("\n");
                        }
                        currentTextLines.append(line);
                    }
                }
            }
            
            // 添加最后一个字幕项
            if (currentItem != null && currentTextLines.length() > 0) {
                // The last block need not be followed by a blank line, so it is flushed here under
                // the same rule as inside the loop.
                String[] textLines = currentTextLines.toString().split("\n");
                for (String textLine : textLines) {
                    currentItem.addTextLine(textLine.trim());
                }
                srtItems.add(currentItem);
            }
        }
        
        return srtItems;
    }
    
    /**
     * Stricter alternative to the split in parse. It requires two-digit hour, minute and second
     * fields, three-digit milliseconds and exactly one space on each side of the arrow. It leaves
     * the item unchanged when the line does not match.
     */
    private static void parseTimeWithRegex(CCSrtItemVo item, String timeLine) {
        String timeRegex = "(\\d{2}:\\d{2}:\\d{2},\\d{3}) --> (\\d{2}:\\d{2}:\\d{2},\\d{3})";
        Pattern timePattern = Pattern.compile(timeRegex);
        Matcher timeMatcher = timePattern.matcher(timeLine);
        
        if (timeMatcher.find()) {
            item.setStartTime(timeMatcher.group(1));
            item.setEndTime(timeMatcher.group(2));
        }
    }
}
