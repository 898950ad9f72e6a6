/*
 * Declares the three JS browser methods the personal module handles, pairing each method name with
 * the data type it is parsed into and the processor that acts on it. A new list and new spec
 * objects are built on each getBrowserSpec call.
 */
package com.quavivik.ralnotor.personal.browser;

import com.quavivik.ralnotor.browser.BrowserSpec;
import com.quavivik.ralnotor.browser.OnBrowserDelegate;
import com.quavivik.ralnotor.browser.vo.EnterFansVo;
import com.quavivik.ralnotor.browser.vo.EnterFavoriteVo;
import com.quavivik.ralnotor.browser.vo.EnterUserHomepage;
import com.quavivik.ralnotor.personal.browser.processor.EnterFansProcessor;
import com.quavivik.ralnotor.personal.browser.processor.EnterFavoriteProcessor;
import com.quavivik.ralnotor.personal.browser.processor.EnterUserHomepageProcessor;

import java.util.Arrays;
import java.util.List;

public class CCPersonalBrowserDelegate extends OnBrowserDelegate {
    @Override
    public List<BrowserSpec> getBrowserSpec() {
        // The favorites and fans entries open the same router screen, differing only in the mode
        // number their processors pass.
        return Arrays.asList(new BrowserSpec("enter_faverites_page",new EnterFavoriteVo(),new EnterFavoriteProcessor()),
                            new BrowserSpec("enter_user_homepage",new EnterUserHomepage(),new EnterUserHomepageProcessor()),
                            new BrowserSpec("enter_fans_page", new EnterFansVo(), new EnterFansProcessor()));
    }
}
