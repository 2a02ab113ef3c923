/*
 * Holds one chat message entry, with number, name, content and receive time all stored as strings.
 */
package com.torretro.vissapp.javabean;

public class ChatBeanItems {
	private String Number;
	private String Name;
	private String Content;
	private String ReceiveTime;
	
	public ChatBeanItems() {
		super();
	}
	
	
	
	/**
	 * Sets all four fields in one call, in the order number, name, content, receiveTime. The
	 * no-argument constructor leaves them null so they can be filled through setters.
	 */
	public ChatBeanItems(String number, String name, String content,
			String receiveTime) {
		super();
		Number = number;
		Name = name;
		Content = content;
		ReceiveTime = receiveTime;
	}



	public String getNumber() {
		return Number;
	}
	public void setNumber(String number) {
		Number = number;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getReceiveTime() {
		return ReceiveTime;
	}
	public void setReceiveTime(String receiveTime) {
		ReceiveTime = receiveTime;
	}
	
}
