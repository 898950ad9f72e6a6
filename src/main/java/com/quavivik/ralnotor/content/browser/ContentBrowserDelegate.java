/*
 * Registers the content module's web page commands: each BrowserSpec ties a command name to the
 * value object its data is parsed into and the processor that handles it.
 */
package com.quavivik.ralnotor.content.browser;

import com.quavivik.ralnotor.browser.BrowserSpec;
import com.quavivik.ralnotor.browser.OnBrowserDelegate;
import com.quavivik.ralnotor.browser.vo.BrowseGroupRecord;
import com.quavivik.ralnotor.browser.vo.EnterProgramVo;
import com.quavivik.ralnotor.browser.vo.EnterProgrammeVo;
import com.quavivik.ralnotor.content.browser.processor.AddBrowseGroupRecordProcessor;
import com.quavivik.ralnotor.content.browser.processor.EnterProgramProcessor;
import com.quavivik.ralnotor.content.browser.processor.EnterProgrammeListProcessor;

import java.util.Arrays;
import java.util.List;

public class ContentBrowserDelegate extends OnBrowserDelegate
{
    @Override
    public List<BrowserSpec> getBrowserSpec() {
        // A new list, with fresh value objects and processors, is built on every call, and
        // Arrays.asList makes it fixed-size.
        return Arrays.asList(
                new BrowserSpec("enter_programme_page" , new EnterProgramVo() , new EnterProgramProcessor()) ,
                new BrowserSpec("enter_programme_list" , new EnterProgrammeVo() , new EnterProgrammeListProcessor()),
                new BrowserSpec("addBrowseGroupRecord" , new BrowseGroupRecord() , new AddBrowseGroupRecordProcessor()) ) ;
    }
}
