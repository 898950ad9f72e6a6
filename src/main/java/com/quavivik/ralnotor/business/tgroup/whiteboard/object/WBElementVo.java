/*
 * Pairs an element id with its content string, set either through the two-argument constructor or
 * through setters after the no-argument one; no field is checked.
 */
package com.quavivik.ralnotor.business.tgroup.whiteboard.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class WBElementVo {
  private int elementId;

  private String elementContent;

  /**
   * Leaves the element id at 0 and the content null until the setters run.
   */
  public WBElementVo() {
  }

  public WBElementVo(int elementId, String elementContent) {
    this.elementId = elementId;
    this.elementContent = elementContent;
  }

  public int getElementId() {
    return elementId;
  }

  public void setElementId(int elementId) {
    this.elementId = elementId;
  }

  public String getElementContent() {
    return elementContent;
  }

  public void setElementContent(String elementContent) {
    this.elementContent = elementContent;
  }
}
