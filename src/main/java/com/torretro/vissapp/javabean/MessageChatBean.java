/*
 * Wraps a Data list of MessageChatBeanData messages; getData returns null until setData is called.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class MessageChatBean {

    List<MessageChatBeanData> Data;

    public List<MessageChatBeanData> getData() {
        return Data;
    }

    public void setData(List<MessageChatBeanData> data) {
        Data = data;
    }
}
