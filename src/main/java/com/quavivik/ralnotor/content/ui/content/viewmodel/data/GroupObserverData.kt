/*
 * Wraps group statistics info so that it can travel through the program observer.
 */
package com.quavivik.ralnotor.content.ui.content.viewmodel.data

import com.quavivik.ralnotor.business.group.`object`.GroupStatBaseInfo

class GroupObserverData(private val groupStatBaseInfo: GroupStatBaseInfo): ProgramObserverData<GroupStatBaseInfo>() {

    override val value: GroupStatBaseInfo
        get() = groupStatBaseInfo
}
