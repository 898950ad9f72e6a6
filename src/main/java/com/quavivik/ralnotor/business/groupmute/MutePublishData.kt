/*
 * Publication for mute updates, tagged with the group id it concerns.
 */
package com.quavivik.ralnotor.business.groupmute

import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher

class MutePublishData(val groupId : Long, data :Any ?) : ConcurrentPublisher.PublishData(data) {
}
