/*
 * JS bridge payload that carries the user's interest tags as a nullable list of InterestTagVo
 * entries, each of which can be serialized.
 */
package com.quavivik.ralnotor.browser.vo

import com.quavivik.js.BaseJSModelData
import java.io.Serializable

class DiscoverInterestTagVo : BaseJSModelData{
   /**
    * Null when no list was supplied.
    */
   var myInterestTagList:List<InterestTagVo>?=null


  /**
   * The numeric fields default to 0 and the name to null.
   */
  class InterestTagVo : Serializable {

    /** 兴趣标签id */
    var interestTagId: Int = 0
    /** 兴趣标签名字 */
    var interestTagName: String? = null
    /** 标签的父id */
    var interestParentId: Int = 0
    /** 标签是否是热门标签 */
    var hotTag: Int = 0
    /**
     * Holds selection state and starts as false for every new tag.
     */
    var isSelected: Boolean = false

      override fun toString(): String {
          return "InterestTagVo(interestTagId=$interestTagId, interestTagName=$interestTagName, interestParentId=$interestParentId, hotTag=$hotTag, isSelected=$isSelected)"
      }
  }

    override fun toString(): String {
        return "DiscoverInterestTagVo(myInterestTagList=$myInterestTagList)"
    }
}
