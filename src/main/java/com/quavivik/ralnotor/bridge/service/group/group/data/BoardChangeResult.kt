package com.quavivik.ralnotor.bridge.service.group.group.data

/**
 * @description:群看板变更结果
 **/
data class BoardChangeResult(
    var boardChangeAction:BoardChangeAction,        // 看板变更操作
    var addBoardContent: BoardContent,              // 需要添加的内容
    var replaceBoardContent: BoardContent?          // 需要替换的内容
)
