/*
 * Models one node of an organisation tree that can be serialized. Nodes are linked both by
 * Id/ParentId and by a children list, and each carries its selection state and person counts for
 * the level below it. Accessors spare callers null checks: names come back as empty strings and a
 * missing children list as an empty one.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  "Id": "00000000-0000-0000-0000-000000000000",
 * 	"ParentId": "00000000-0000-0000-0000-000000000000",
 *	"Name": "中国",
 *	"FullName": "中国:---ALL---",
 *	"Type": 3,
 *	"OrgID"
 *	"isPerson"
 *	"isSelected"
 */
public class BusinessOwner implements Serializable{


	/**
	 * Primitive longs, so Id, ParentId and OrgID read as 0 until set.
	 */
	private long Id;
	private long ParentId;
	private long OrgID;
	private int Type;
	private String Name;
	private String FullName;
	private boolean isPerson;
	private boolean isSelected;
	/**
	 * Both counts are plain stored values; nothing here adds them up from children.
	 */
	private int subNodePersonCount;//子节点下有多少人
	private int selectedSubNodePersonCount;//子节点下已选的人数
	
	private List<BusinessOwner> children;//子集
	
	public long getId() {
		return Id;
	}
	public void setId(long id) {
		Id = id;
	}
	public long getParentId() {
		return ParentId;
	}
	public void setParentId(long parentId) {
		ParentId = parentId;
	}
	

	public long getOrgID() {
		return OrgID;
	}
	public void setOrgID(long orgID) {
		OrgID = orgID;
	}
	
	/**
	 * Answers from Type alone: the node counts as a person exactly when Type is 4. For example, a
	 * node with Type 3 returns false.
	 */
	public boolean isPerson(){
		return this.getType() == 4;
	}
	

	
	public String getName() {
		// A null name becomes "", so callers can compare or concatenate without a check. For
		// example, setName(null) followed by getName() gives "".
		return Name==null?"":Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getFullName() {
		return FullName==null?"":FullName;
	}
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public List<BusinessOwner> getChildren() {
		// With no list set, each call returns a new empty ArrayList. Adding to that list does not
		// attach children to this node; setChildren is needed for that.
		if(children == null){
			return new ArrayList<BusinessOwner>();
		} else {
			return children;
		}
	}
	public void setChildren(List<BusinessOwner> children) {
		this.children = children;
	}
	public int getSubNodePersonCount() {
		return subNodePersonCount;
	}
	public void setSubNodePersonCount(int subNodePersonCount) {
		this.subNodePersonCount = subNodePersonCount;
	}
	public int getSelectedSubNodePersonCount() {
		return selectedSubNodePersonCount;
	}
	public void setSelectedSubNodePersonCount(int selectedSubNodePersonCount) {
		this.selectedSubNodePersonCount = selectedSubNodePersonCount;
	}
	
	
}
