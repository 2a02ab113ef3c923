/*
 * Wraps a response: a State code, a Message and a Data list of PurposeBean entries. State is a
 * primitive int and reads 0 when absent, while Data and Message read null.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

/********************** getLandTenureTypes 外层 *********************/
public class GetPurposeBean {
    private List<PurposeBean> Data ;
    private int State ;
    private String Message ;

    public List<PurposeBean> getData() {
        return Data;
    }

    public void setData(List<PurposeBean> data) {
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
