/*
 * Describes one attached file for upload: its name and local path, the sheet and photo type it
 * belongs to, and how it is cut into slices, with an MD5 list. It also holds upload progress and a
 * start flag. It only stores values; slicing, hashing and uploading are done by callers, which
 * must keep cutSliceNum and the MD5 list in step themselves.
 */
package com.torretro.vissapp.javabean;

import java.io.Serializable;
import java.util.List;

public class ItemAnnex implements Serializable {

    private String name;
    private long fileLength;                //文件总长度
    private String fileIdentity;            //文件上传保存的名字
    private int cutSliceNum;                //文件分片数量
    /**
     * getMD5List returns this same list, and setMD5List stores the caller's list itself rather
     * than a copy. A change made through either reference is therefore seen by this item.
     */
    private List<String> MD5List;           //MD5列表
    private boolean isFirstCut;             //是否第一次被分片
    private String path;
    private String sheetId;
    private String photoType;
    /**
     * progress is a plain int with no range check; it reads 0 until set.
     */
    private int progress;
    private boolean isStart;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileIdentity() {
        return fileIdentity;
    }

    public void setFileIdentity(String fileIdentity) {
        this.fileIdentity = fileIdentity;
    }

    public int getCutSliceNum() {
        return cutSliceNum;
    }

    public void setCutSliceNum(int cutSliceNum) {
        this.cutSliceNum = cutSliceNum;
    }

    public List<String> getMD5List() {
        return MD5List;
    }

    public void setMD5List(List<String> MD5List) {
        this.MD5List = MD5List;
    }

    public boolean isFirstCut() {
        return isFirstCut;
    }

    public void setFirstCut(boolean firstCut) {
        isFirstCut = firstCut;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }
}
