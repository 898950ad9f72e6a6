/*
 * Adds no fields or methods; it reuses everything from TGroupMuteNtfVo under its own type.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupDelMuteNtfVo extends TGroupMuteNtfVo{
}
