/*
 * Keeps three lists of peripherylist, named chi, you and zhu, each with a getter and setter that
 * store and return the given reference as is.
 */
package cn.selraren.domain;

import java.util.List;

public class periphery {
	/**
	 * Package-access lists start null, since no constructor creates them.
	 */
	List<peripherylist> chi;
	List<peripherylist> you;
	List<peripherylist> zhu;
	public List<peripherylist> getChi() {
		return chi;
	}
	public void setChi(List<peripherylist> chi) {
		this.chi = chi;
	}
	public List<peripherylist> getZhu() {
		return zhu;
	}
	public void setZhu(List<peripherylist> zhu) {
		this.zhu = zhu;
	}
	public List<peripherylist> getYou() {
		return you;
	}
	public void setYou(List<peripherylist> you) {
		this.you = you;
	}
	
}
