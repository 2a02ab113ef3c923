/*
 * Holds one operation-log entry: the module and element it concerns, its type and content, and who
 * acted. It also records in what role, when, from which mobile number and from which IP address.
 * Every field is a String stored as given, so times and addresses are not parsed or checked here.
 */
package com.torretro.vissapp.javabean;

public class LogHandleBeanData {

    /**
     * Id is text rather than a number, so it is kept exactly as set. Each getter returns null for
     * a field that was never set.
     */
    private String Id;
    private String ModuleName;
    private String ModuleElementKey;
    private String Type;
    private String Content;
    private String Operator;
    private String OperatorRole;
    /**
     * OperateTime stays in whatever text format it was set with, so comparing two entries' values
     * compares text, not time.
     */
    private String OperateTime;
    private String OperatorMobile;
    private String IpAddress;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getModuleElementKey() {
        return ModuleElementKey;
    }

    public void setModuleElementKey(String moduleElementKey) {
        ModuleElementKey = moduleElementKey;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public String getOperatorRole() {
        return OperatorRole;
    }

    public void setOperatorRole(String operatorRole) {
        OperatorRole = operatorRole;
    }

    public String getOperateTime() {
        return OperateTime;
    }

    public void setOperateTime(String operateTime) {
        OperateTime = operateTime;
    }

    public String getOperatorMobile() {
        return OperatorMobile;
    }

    public void setOperatorMobile(String operatorMobile) {
        OperatorMobile = operatorMobile;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        IpAddress = ipAddress;
    }
}
