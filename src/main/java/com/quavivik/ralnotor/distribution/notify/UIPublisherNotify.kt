/*
 * Provides one app-wide ConcurrentPublisher instance carrying PublishData, as a singleton object.
 */
package com.quavivik.ralnotor.distribution.notify

import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher

object UIPublisherNotify : ConcurrentPublisher<ConcurrentPublisher.PublishData>()
