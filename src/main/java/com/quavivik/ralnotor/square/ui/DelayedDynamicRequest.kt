/*
 * Waits one second, then has the view model request the activity's dynamic detail.
 */
package com.quavivik.ralnotor.square.ui

import kotlinx.coroutines.delay

suspend fun SquareDetailActivity.requestDynamicDetailAfterDelay() {
    delay(1000L)
    viewModel.dynamicDetailRequest(dynamicId)
}
