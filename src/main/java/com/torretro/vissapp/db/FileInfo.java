package com.torretro.vissapp.db;

/**
 * A file picked for upload, stored by greenDAO in the FILE_INFO table: its path, the identity its
 * slices carry, and the sheet and attachment type it belongs to ("" when none).
 */
public class FileInfo {

    private String path;
    //文件标识号
    private String fileIdentity;
    //所属单据
    private String sheetId;
    //附件类型
    private String sheetType;

    /**
     * The generated DAO passes columns to this constructor by position, in FILE_INFO column order.
     */
    public FileInfo(String path, String fileIdentity, String sheetId, String sheetType) {
        this.path = path;
        this.fileIdentity = fileIdentity;
        this.sheetId = sheetId;
        this.sheetType = sheetType;
    }

    public FileInfo() {
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileIdentity() {
        return this.fileIdentity;
    }

    public void setFileIdentity(String fileIdentity) {
        this.fileIdentity = fileIdentity;
    }

    public String getSheetId() {
        return this.sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public String getSheetType() {
        return this.sheetType;
    }

    public void setSheetType(String sheetType) {
        this.sheetType = sheetType;
    }
}
