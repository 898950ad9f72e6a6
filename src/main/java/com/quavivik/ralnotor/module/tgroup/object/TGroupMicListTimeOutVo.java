/*
 * Adds nothing to TGroupMicListVo; only its runtime class sets it apart.
 */
package com.quavivik.ralnotor.module.tgroup.object;

public class TGroupMicListTimeOutVo extends TGroupMicListVo {
}
