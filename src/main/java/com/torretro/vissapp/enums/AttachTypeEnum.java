package com.torretro.vissapp.enums;

/**
 * File type of an order's default attachment. The index is the order's DefaultAttachment, the type
 * is sent as fileType when the attachment is fetched.
 */
public enum AttachTypeEnum {
	PDF(0, "pdf"),
	WORD(1, "word"),
	PICTURE(2, "picture");

	private int index;
	private String type;

	private AttachTypeEnum(int index, String type) {
		this.index = index;
		this.type = type;
	}

	public int getIndex() {
		return index;
	}

	public String getType() {
		return type;
	}

	/**
	 * Returns null for an index that names no type.
	 */
	public static AttachTypeEnum typeByIndex(int index) {
		for (AttachTypeEnum ate : AttachTypeEnum.values()) {
			if (ate.getIndex() == index) {
				return ate;
			}
		}
		return null;
	}
}
