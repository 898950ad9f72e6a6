package com.quavivik.ralnotor.content.ui.content.remote.model

//  课件流程转码成功
private const val OCS_STATUS_SUCCESS = 0
