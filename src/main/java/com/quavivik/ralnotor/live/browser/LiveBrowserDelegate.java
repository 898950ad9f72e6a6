/*
 * Supplies the browser layer with the script actions this live module handles. Each BrowserSpec
 * pairs an action name with a value-object instance and a processor instance. getBrowserSpec
 * builds a new list of seven entries on every call, so each call creates new value objects and
 * processors.
 */
package com.quavivik.ralnotor.live.browser;

import com.quavivik.ralnotor.browser.BrowserSpec;
import com.quavivik.ralnotor.browser.OnBrowserDelegate;
import com.quavivik.ralnotor.browser.vo.EnterChatVo;
import com.quavivik.ralnotor.browser.vo.EnterGroupAddConfirmVo;
import com.quavivik.ralnotor.browser.vo.FollowVo;
import com.quavivik.ralnotor.browser.vo.OpenUrlWithNewWindowVo;
import com.quavivik.ralnotor.browser.vo.ProgramJoinGroupVo;
import com.quavivik.ralnotor.browser.vo.ProgramMediaPlayVo;
import com.quavivik.ralnotor.module.js.processor.EnterChatProcessor;
import com.quavivik.ralnotor.module.js.processor.EnterGroupAddConfirmProcessor;
import com.quavivik.ralnotor.module.js.processor.JoinGroupProcessor;
import com.quavivik.ralnotor.module.js.processor.MediaPlayProcessor;
import com.quavivik.ralnotor.module.js.processor.NotifyFollowProcessor;
import com.quavivik.ralnotor.module.js.processor.OpenUrlProcessor;
import com.quavivik.ralnotor.module.js.processor.OpenUrlWithNewWindowProcessor;

import java.util.Arrays;
import java.util.List;

public class LiveBrowserDelegate extends OnBrowserDelegate {

    @Override
    public List<BrowserSpec> getBrowserSpec() {
        // Arrays.asList returns a fixed-size list, so callers can't add or remove entries. The
        // names "open_url_with_new_window" and "openUrl" both use OpenUrlWithNewWindowVo but map
        // to different processors, so they take the same payload type and are handled separately.
        return Arrays.asList(
                new BrowserSpec("open_url_with_new_window", new OpenUrlWithNewWindowVo(), new OpenUrlWithNewWindowProcessor()),
                new BrowserSpec("enter_group", new ProgramJoinGroupVo(), new JoinGroupProcessor()),
                new BrowserSpec("media_play", new ProgramMediaPlayVo(), new MediaPlayProcessor()),
                new BrowserSpec("enter_imchat_page", new EnterChatVo(), new EnterChatProcessor()),
                new BrowserSpec("notify_follow", new FollowVo(), new NotifyFollowProcessor()),
                new BrowserSpec("add_group_confirm", new EnterGroupAddConfirmVo(), new EnterGroupAddConfirmProcessor()),
                new BrowserSpec("openUrl", new OpenUrlWithNewWindowVo(), new OpenUrlProcessor())
        );
    }
}
