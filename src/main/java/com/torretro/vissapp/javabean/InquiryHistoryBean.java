/*
 * Wraps an inquiry history reply: a state code, a message and one InquiryHistoryBeanData payload.
 */
package com.torretro.vissapp.javabean;

//询价历史记录的实体类
public class InquiryHistoryBean {
    private InquiryHistoryBeanData Data;

    private int State;

    private String Message;

    public InquiryHistoryBeanData getData() {
        return Data;
    }

    public void setData(InquiryHistoryBeanData data) {
        this.Data = data;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    /**
     * Returns an empty string instead of null, so callers can use the message without a null
     * check.
     */
    public String getMessage() {
        return Message==null?"":Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
	
}
