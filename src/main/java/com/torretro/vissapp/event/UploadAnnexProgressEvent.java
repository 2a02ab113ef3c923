/*
 * Reports progress for a file cut into slices: whether the slice upload finished, how many slices
 * there are, and a string identifying the file, all mutable after construction.
 */
package com.torretro.vissapp.event;

public class UploadAnnexProgressEvent {
    private boolean completeSliceUpload;
    private String fileIdentity;
    private int cutSlicesNum;

    /**
     * The parameter order differs from the field order: the boolean comes first, the slice count
     * second and the file identity last.
     */
    public UploadAnnexProgressEvent(boolean completeSliceUpload, int cutSlicesNum, String fileIdentity) {
        this.completeSliceUpload = completeSliceUpload;
        this.fileIdentity = fileIdentity;
        this.cutSlicesNum = cutSlicesNum;
    }

    public boolean isCompleteSliceUpload() {
        return completeSliceUpload;
    }

    public void setCompleteSliceUpload(boolean completeSliceUpload) {
        this.completeSliceUpload = completeSliceUpload;
    }

    public int getCutSlicesNum() {
        return cutSlicesNum;
    }

    public void setCutSlicesNum(int cutSlicesNum) {
        this.cutSlicesNum = cutSlicesNum;
    }

    public String getFileIdentity() {
        return fileIdentity;
    }

    public void setFileIdentity(String fileIdentity) {
        this.fileIdentity = fileIdentity;
    }
}
