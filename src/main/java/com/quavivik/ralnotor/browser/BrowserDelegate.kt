/*
 * Registers four named browser actions by returning BrowserSpec entries; each entry pairs an
 * action name string with a value object and the processor instance for that action.
 */
package com.quavivik.ralnotor.browser

import com.quavivik.ralnotor.browser.process.RalnoTorShareInfoProcessor
import com.quavivik.ralnotor.browser.process.HeaderBarImmersiveProcessor
import com.quavivik.ralnotor.browser.process.IsTransparentHeaderProcessor
import com.quavivik.ralnotor.browser.process.ToggleHeaderBarProcessor
import com.quavivik.ralnotor.browser.vo.RalnoTorShareInfoVo
import com.quavivik.ralnotor.browser.vo.HeaderBarImmersiveVo
import com.quavivik.ralnotor.browser.vo.IsTransparentHeaderVo
import com.quavivik.ralnotor.browser.vo.ToggleHeaderBarVo
import java.util.Arrays

class BrowserDelegate : OnBrowserDelegate() {
    /**
     * Builds a new list on every call, so each caller gets fresh value object and processor
     * instances rather than shared ones.
     */
    override fun getBrowserSpec(): List<BrowserSpec> {
        // Arrays.asList gives a fixed-size list: entries can be replaced, but adding or removing
        // one throws UnsupportedOperationException, so new actions belong in this literal.
        return Arrays.asList(
                BrowserSpec(
                        "toggleHeaderBar",
                        ToggleHeaderBarVo(),
                        ToggleHeaderBarProcessor()
                ),
                BrowserSpec(
                        "setHeaderBarImmersive",
                        HeaderBarImmersiveVo(),
                        HeaderBarImmersiveProcessor()
                ),
                BrowserSpec(
                        "service_ralnotorShareInfo",
                        RalnoTorShareInfoVo(),
                        RalnoTorShareInfoProcessor()
                ),
                BrowserSpec(
                        "isTransparentHeader",
                        IsTransparentHeaderVo(),
                        IsTransparentHeaderProcessor()
                )

        )
    }
}
