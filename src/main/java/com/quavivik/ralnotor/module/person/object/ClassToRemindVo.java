/*
 * Response wrapper extending BaseVo whose only own field is the ClassToRemindDataVo payload, null
 * until set.
 */
package com.quavivik.ralnotor.module.person.object;

public class ClassToRemindVo extends BaseVo {
	
	/** 具体数据 **/
	private ClassToRemindDataVo data;

	public ClassToRemindDataVo getData() {
		return data;
	}

	public void setData(ClassToRemindDataVo data) {
		this.data = data;
	}	

}
