package cn.selraren.domain;

/**
 * Id and name of a new scenic area.
 */
public class NewScenic {
	/**
	 * Both stay null until their setters run.
	 */
	private String newID;
	private String newName;
	public void setNewID(String newID) {
		this.newID = newID;
	}
	public void setNewName(String newName) {
		this.newName = newName;
	}
}
