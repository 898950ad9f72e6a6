/*
 * Holds one child entry of a download catalogue: its id, its position, and flags for whether it is
 * selected and whether it is already downloading, both starting false.
 */
package com.quavivik.ralnotor.content.download.object;

public class DownloadCatalogueChildVo {
	
	private long childId;

	private int childIndex;
	
	private boolean isChecked = false;
	
	private boolean isInDownload = false;
	
	public long getChildId() {
		return childId;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}

	public int getChildIndex() {
		return childIndex;
	}

	public void setChildIndex(int childIndex) {
		this.childIndex = childIndex;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isInDownload() {
		return isInDownload;
	}

	public void setInDownload(boolean isInDownload) {
		this.isInDownload = isInDownload;
	}	
	
}
