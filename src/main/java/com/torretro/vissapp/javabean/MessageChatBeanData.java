/*
 * Holds one chat message as four strings: number, name, content and receive time. It defines
 * equality over all four, so lists and sets can recognise a message they already hold.
 */
package com.torretro.vissapp.javabean;

import android.text.TextUtils;

import java.util.Arrays;

public class MessageChatBeanData {

    private String Number;
    private String Name;
    private String Content;
    private String ReceiveTime;

    /**
     * Leaves all four fields null, to be filled through the setters.
     */
    public MessageChatBeanData() {
    }

    public MessageChatBeanData(String number, String name, String content, String receiveTime) {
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

    /**
     * The same message when all four fields match, so a list's contains finds a message already
     * stored or shown.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageChatBeanData)) {
            return false;
        }
        MessageChatBeanData m = (MessageChatBeanData) o;
        // TextUtils.equals counts two nulls as equal, so two messages with every field unset are
        // equal.
        return TextUtils.equals(Number, m.Number) && TextUtils.equals(Name, m.Name)
                && TextUtils.equals(Content, m.Content) && TextUtils.equals(ReceiveTime, m.ReceiveTime);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal messages share a hash. A null
        // field hashes as 0 rather than throwing.
        return Arrays.hashCode(new Object[]{Number, Name, Content, ReceiveTime});
    }
}
