/*
 * Wraps the author card for the lecturer row; the card may be null.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.model

import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramAuthorCardVo

/**
 * 节目页讲师信息
 */
class ProgramTeacherItemVo : ProgramBaseItemVo() {

    var userCard: ProgramAuthorCardVo? = null

}
