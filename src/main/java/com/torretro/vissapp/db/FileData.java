/*
 * Holds one slice of a file upload: the slice index, the total slice count, the file's MD5 and
 * identity, a completion flag, a size and the raw bytes. Aside from the accessors, the full
 * constructor sets every field, and the empty constructor leaves them at 0, null and false.
 */
package com.torretro.vissapp.db;

public class FileData {

    private int index;
    //文件切片总数
    private int cutSlicesNum;
    // 文件的MD5码
    private String attachMd5;
    //文件标识号
    private String fileIdentity;
    //是否上传完毕
    private boolean completeUpload;

    private long size;
    //文件内容
    private byte[] data;

    /**
     * Returns the stored array itself, so changes the caller makes to it also change this object.
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean getCompleteUpload() {
        return this.completeUpload;
    }

    public void setCompleteUpload(boolean completeUpload) {
        this.completeUpload = completeUpload;
    }

    public String getFileIdentity() {
        return this.fileIdentity;
    }

    public void setFileIdentity(String fileIdentity) {
        this.fileIdentity = fileIdentity;
    }

    public String getAttachMd5() {
        return this.attachMd5;
    }

    public void setAttachMd5(String attachMd5) {
        this.attachMd5 = attachMd5;
    }

    public int getCutSlicesNum() {
        return this.cutSlicesNum;
    }

    public void setCutSlicesNum(int cutSlicesNum) {
        this.cutSlicesNum = cutSlicesNum;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * Stores every argument as given, including the data array reference, with no checks on index,
     * count or size.
     */
    public FileData(int index, int cutSlicesNum, String attachMd5, String fileIdentity,
                    boolean completeUpload, long size, byte[] data) {
        this.index = index;
        this.cutSlicesNum = cutSlicesNum;
        this.attachMd5 = attachMd5;
        this.fileIdentity = fileIdentity;
        this.completeUpload = completeUpload;
        this.size = size;
        this.data = data;
    }

    public FileData() {
    }
}
