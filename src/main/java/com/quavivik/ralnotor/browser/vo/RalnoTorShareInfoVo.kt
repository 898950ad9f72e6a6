/*
 * Marker payload type for share info, with no fields.
 */
package com.quavivik.ralnotor.browser.vo

import com.quavivik.js.BaseJSModelData

class RalnoTorShareInfoVo : BaseJSModelData
