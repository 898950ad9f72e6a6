/*
 * Defines three step values, select 0, edit 1 and share 2, as plain Int constants, so any other
 * Int still type-checks where a step is expected.
 */
package com.quavivik.ralnotor.bridge.router.constant

class CCInvitationCardConstants {

    companion object {

        /**
         * 卡片选择步骤
         */
        const val FISSION_STEP_SELECT = 0

        /**
         * 不展示 卡片选择界面
         */
        const val FISSION_STEP_EDIT = 1

        /**
         * 只展示 卡片分享界面
         */
        const val FISSION_STEP_SHARE = 2
    }
}
