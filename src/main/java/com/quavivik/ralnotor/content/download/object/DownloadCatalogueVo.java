/*
 * Groups the child entries of one catalogue section under a group id, with flags for whether all
 * children are checked and whether all are downloaded.
 */
package com.quavivik.ralnotor.content.download.object;

import java.util.List;

/**
 * 目录信息类
 *
 */
public class DownloadCatalogueVo {

	private List<DownloadCatalogueChildVo> catalogueChildList;
	
	private int catalogueGroupId;
	
	/**
	 * Both flags are stored as set; nothing here recomputes them from catalogueChildList, so
	 * whoever changes a child's checked or download state must update them too.
	 */
	private boolean isChildAllChecked;
	
	private boolean isChildAllDownloaded;

	public List<DownloadCatalogueChildVo> getCatalogueChildList() {
		return catalogueChildList;
	}

	public void setCatalogueChildList(List<DownloadCatalogueChildVo> catalogueChildList) {
		this.catalogueChildList = catalogueChildList;
	}

	public int getCatalogueGroupId() {
		return catalogueGroupId;
	}

	public void setCatalogueGroupId(int catalogueGroupId) {
		this.catalogueGroupId = catalogueGroupId;
	}

	public boolean isChildAllChecked() {
		return isChildAllChecked;
	}

	public void setChildAllChecked(boolean isChildAllChecked) {
		this.isChildAllChecked = isChildAllChecked;
	}

	public boolean isChildAllDownloaded() {
		return isChildAllDownloaded;
	}

	public void setChildAllDownloaded(boolean isChildAllDownloaded) {
		this.isChildAllDownloaded = isChildAllDownloaded;
	}

}
