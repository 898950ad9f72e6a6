/*
 * Member-list publication carrying the group id that subscribers filter on.
 */
package com.quavivik.ralnotor.business.groupmember

import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher

class MemberPublishData(val groupId: Long, data: Any?) : ConcurrentPublisher.PublishData(data) {
}
