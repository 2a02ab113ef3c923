/*
 * Carries the location of one room as seven String fields: Layer1, Layer2, unit number, room
 * number, two property-type values and a room id. Each is read and written through its own getter
 * and setter. Nothing is validated or derived, and every field stays null until its setter runs.
 */
package com.torretro.vissapp.javabean;

public class RoomInfoBean {
    private String Layer1;


    private String Layer2;


    /** 单元号 */
    private String UnitNumber;


    /** 房间号 */
    private String RoomNumber;


    /** 楼栋物业主用途 */
    private String PropertyType4;


    /** 设施设置物业主用途 */
    private String PropertyType3;


    /**
     * Held as a String, so an id is kept exactly as received, including any leading zeros.
     */
    private String RoomId;


    public String getLayer1() {
        return Layer1;
    }


    public void setLayer1(String layer1) {
        this.Layer1 = layer1;
    }


    public String getLayer2() {
        return Layer2;
    }


    public void setLayer2(String layer2) {
        this.Layer2 = layer2;
    }


    public String getUnitNumber() {
        return UnitNumber;
    }


    public void setUnitNumber(String unitNumber) {
        this.UnitNumber = unitNumber;
    }


    public String getRoomNumber() {
        return RoomNumber;
    }


    public void setRoomNumber(String roomNumber) {
        this.RoomNumber = roomNumber;
    }


    public String getPropertyType4() {
        return PropertyType4;
    }


    public void setPropertyType4(String propertyType4) {
        this.PropertyType4 = propertyType4;
    }


    public String getPropertyType3() {
        return PropertyType3;
    }


    public void setPropertyType3(String propertyType3) {
        this.PropertyType3 = propertyType3;
    }


    public String getRoomId() {
        return RoomId;
    }


    public void setRoomId(String roomId) {
        this.RoomId = roomId;
    }


}
