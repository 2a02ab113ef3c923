package com.torretro.vissapp.javabean;

import java.util.List;

/**
 * 项目数据: the field groups of a community and the fields shown in its details list.
 */
public class ProjectData {
	List<GroupList> grouplist;// 组信息
	List<GroupFeildList> groupfeildlist;// 组字段

	public List<GroupList> getGrouplist() {
		return grouplist;
	}

	public void setGrouplist(List<GroupList> grouplist) {
		this.grouplist = grouplist;
	}

	public List<GroupFeildList> getGroupfeildlist() {
		return groupfeildlist;
	}

	public void setGroupfeildlist(List<GroupFeildList> groupfeildlist) {
		this.groupfeildlist = groupfeildlist;
	}
}
