/*
 * Holds one group's numeric ID and name, with accessors and a toString that prints both.
 */
package com.torretro.vissapp.javabean;

/*************************** 组信息实体类 ***************************/
public class GroupList {
	private long ID;
	private String GroupName;
	public long getID() {
		return ID;
	}
	public void setID(long id) {
		ID = id;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	@Override
	public String toString() {
		// A group whose name was never set prints, for example, as GroupList [ID=3,
		// GroupName=null].
		return "GroupList [ID=" + ID + ", GroupName=" + GroupName + "]";
	}
	
	
}
