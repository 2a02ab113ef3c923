package com.torretro.vissapp.javabean;

import java.util.List;

/**
 * One survey group as shown in a flat list: a header row with the group name, then one row per
 * field.
 */
public class SurveyGroupFields {
	private String GroupName;
	private List<SurveyField> Fields;

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public List<SurveyField> getFields() {
		return Fields;
	}

	public void setFields(List<SurveyField> fields) {
		Fields = fields;
	}

	/**
	 * Rows of this group: the header plus its fields.
	 */
	public int size() {
		return Fields == null ? 1 : Fields.size() + 1;
	}

	/**
	 * Row 0 is the group name, row n is field n - 1.
	 */
	public Object getItem(int position) {
		if (position == 0) {
			return GroupName;
		}
		return Fields.get(position - 1);
	}
}
