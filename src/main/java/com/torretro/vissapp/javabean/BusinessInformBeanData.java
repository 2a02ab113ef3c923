package com.torretro.vissapp.javabean;

public class BusinessInformBeanData {
	private String Id;
	private String Name;
	private String Type;
	private String Sender;
	private String Receiver;
	private String Content;
	private String SendTime;
	private boolean HasRead;

	/**
	 * Leaves every field null and HasRead false, for creating an empty bean to fill through
	 * setters.
	 */
	public BusinessInformBeanData() {
		super();
	}

	/**
	 * All seven parameters are Strings, so swapping two of them still compiles. Keep this order:
	 * id, name, type, sender, receiver, content, sendTime. HasRead is not a parameter and starts
	 * false.
	 */
	public BusinessInformBeanData(String id, String name, String type, String sender, String receiver,
			String content, String sendTime) {
		super();
		Id = id;
		Name = name;
		Type = type;
		Sender = sender;
		Receiver = receiver;
		Content = content;
		SendTime = sendTime;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		Id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return Type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		Type = type;
	}

	/**
	 * @return the sender
	 */
	public String getSender() {
		return Sender;
	}

	/**
	 * @param sender
	 *            the sender to set
	 */
	public void setSender(String sender) {
		Sender = sender;
	}

	/**
	 * @return the receiver
	 */
	public String getReceiver() {
		return Receiver;
	}

	/**
	 * @param receiver
	 *            the receiver to set
	 */
	public void setReceiver(String receiver) {
		Receiver = receiver;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return Content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		Content = content;
	}

	/**
	 * @return the sendTime
	 */
	public String getSendTime() {
		return SendTime;
	}

	/**
	 * @param sendTime
	 *            the sendTime to set
	 */
	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}

	/**
	 * 布尔型 是否已读
	 * 
	 * @return
	 */
	public boolean isHasRead() {
		return HasRead;
	}

	/**
	 * Only this setter changes HasRead after construction.
	 */
	public void setHasRead(boolean hasRead) {
		HasRead = hasRead;
	}

}
