/*
 * Wraps a response with a State code, a Message and a Data payload. The payload is kept as a
 * fastjson JSONObject, so its contents are read by key rather than through typed bean fields.
 */
package com.torretro.vissapp.javabean;

import com.alibaba.fastjson.JSONObject;

/**************************** 获取组织出错时最外层 ***************************/

public class GetOrganizationsBean {
	private JSONObject Data;
	private int State;
	private String Message;

	public JSONObject getData() {
		return Data;
	}

	public void setData(JSONObject data) {
		Data = data;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

}
