/*
 * Integer codes for kinds of group board content, passed as contentType to board add, delete and
 * BoardContent.
 */
package com.quavivik.ralnotor.bridge.service.group.group.data

// 群看板类型
const val BOARD_CONTENT_TYPE_PROGRAM = 1
const val BOARD_CONTENT_TYPE_NOTICE = 2
const val BOARD_CONTENT_TYPE_TOPIC = 3
const val BOARD_CONTENT_TYPE_ASSIGNMENT = 4
const val BOARD_CONTENT_TYPE_FILE = 5
const val BOARD_CONTENT_TYPE_BEIYAN = 6
const val BOARD_CONTENT_TYPE_TEST_PAPER = 7
const val BOARD_CONTENT_TYPE_IMAGE = 8
/**
 * Codes run 1 through 9, and none uses zero.
 */
const val BOARD_CONTENT_TYPE_VOICE = 9
