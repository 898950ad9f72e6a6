/*
 * Lists the group-space page actions as BrowserSpec entries. Each entry pairs an action name with
 * a value-object type and the processor that handles that action. getBrowserSpec returns these
 * five entries. Four of the processors answer the page through its callback after doing their
 * work, and EnterStatusBarProcessor returns the status bar height instead.
 */
package com.quavivik.ralnotor.group.space.browser;

import com.quavivik.ralnotor.browser.BrowserSpec;
import com.quavivik.ralnotor.browser.OnBrowserDelegate;
import com.quavivik.ralnotor.browser.vo.EnterAssignmentVo;
import com.quavivik.ralnotor.browser.vo.EnterChatVo;
import com.quavivik.ralnotor.browser.vo.EnterTopicVo;
import com.quavivik.ralnotor.group.space.browser.process.EnterAssignmentProcessor;
import com.quavivik.ralnotor.group.space.browser.process.EnterCloseBtnProcessor;
import com.quavivik.ralnotor.group.space.browser.process.EnterStatusBarProcessor;
import com.quavivik.ralnotor.group.space.browser.process.EnterTopicProcessor;

import java.util.Arrays;
import java.util.List;

public class GroupZoneBrowserDelegate extends OnBrowserDelegate {

    @Override
    public List<BrowserSpec> getBrowserSpec() {
        // Arrays.asList gives a fixed-size list, so entries cannot be added to or removed from the
        // result, and a new list is built on each call. The last three entries all use EnterChatVo
        // as their data type. hideCloseBtn and showCloseBtn share one processor class, told apart
        // only by the boolean passed to its constructor.
        return Arrays.asList(
                // 作业页
                new BrowserSpec("enter_assignment_page", new EnterAssignmentVo(), new EnterAssignmentProcessor()),
                // 文章详情
                new BrowserSpec("enter_topic_page", new EnterTopicVo(), new EnterTopicProcessor()),
                // 隐藏关闭按钮
                new BrowserSpec("hideCloseBtn", new EnterChatVo(), new EnterCloseBtnProcessor(false)),
                // 显示关闭按钮
                new BrowserSpec("showCloseBtn", new EnterChatVo(), new EnterCloseBtnProcessor(true)),
                // 获取状态栏高度
                new BrowserSpec("getStatusBarHeight", new EnterChatVo(), new EnterStatusBarProcessor()));
    }
}
