/*
 * Holds panel settings: a forward switch and four Int identity resources, one per role, passed to
 * IChatPanel.config.
 */
package com.quavivik.ralnotor.module.tgroup.im.iview

data class Config(val enableForward: Boolean,
                  val ownerIdentityResource: Int,
                  val managerIdentityResource: Int,
                  val tManagerIdentityResource: Int,
                  val guestIdentityResource: Int)
