/*
 * Carries one comment's nickname, text and time together with the page size and record count of
 * its list. It has setters only, so values can be stored but not read through this class.
 */
package cn.selraren.domain;

/**
 * One comment with the paging figures of its list.
 */
public class Commentonshuju {
	private String pageSize;
	private int recordCount;
	private String nickName;
	private String content;
	private String cmtDataTime;
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCmtDataTime(String cmtDataTime) {
		this.cmtDataTime = cmtDataTime;
	}
}
