/*
 * Plain data holder for one attachment record. It carries identifying strings, a file name, type
 * and description, and URLs for the file and for thumbnail and enlarged pictures. It also holds a
 * float size, an int count, two boolean flags, an int action code and a further string value. Each
 * setter stores its argument unchanged, and each getter returns the field with no defaults or
 * checks. Unset strings therefore read as null, unset numbers as zero and unset flags as false.
 */
package com.torretro.vissapp.javabean;

//评估附件对象
public class AnnexListBeanData {

    private String Id;
    private String ModuleName;
    private String ModuleElementKey;
    private String FileName;
    private String AttachTypeName;
    private String FileUrl;
    private String PictureThumbnailUrl;
    private String PictureEnlargedUrl;
    /**
     * Held as a float, so a fractional size such as 1.5 is kept without rounding.
     */
    private float Size;
    private int Count;
    private String FileType;
    private String Description;
    private boolean IsTemp;//是否是临时文件，true 是
    private boolean IsMutilate;
    private String FileIdentity;
    private int Action;
    private String AttachesIndexMd5;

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

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getAttachTypeName() {
        return AttachTypeName;
    }

    public void setAttachTypeName(String attachTypeName) {
        AttachTypeName = attachTypeName;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getPictureThumbnailUrl() {
        return PictureThumbnailUrl;
    }

    public void setPictureThumbnailUrl(String pictureThumbnailUrl) {
        PictureThumbnailUrl = pictureThumbnailUrl;
    }

    public String getPictureEnlargedUrl() {
        return PictureEnlargedUrl;
    }

    public void setPictureEnlargedUrl(String pictureEnlargedUrl) {
        PictureEnlargedUrl = pictureEnlargedUrl;
    }

    public float getSize() {
        return Size;
    }

    public void setSize(float size) {
        Size = size;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Boolean getters take the form "is" plus the field name, giving isIsTemp and isIsMutilate,
     * while the setters write the same fields.
     */
    public boolean isIsTemp() {
        return IsTemp;
    }

    public void setIsTemp(boolean isTemp) {
        IsTemp = isTemp;
    }

    public boolean isIsMutilate() {
        return IsMutilate;
    }

    public void setIsMutilate(boolean isMutilate) {
        IsMutilate = isMutilate;
    }

    public String getFileIdentity() {
        return FileIdentity;
    }

    public void setFileIdentity(String fileIdentity) {
        FileIdentity = fileIdentity;
    }

    public int getAction() {
        return Action;
    }

    public void setAction(int action) {
        Action = action;
    }

    public String getAttachesIndexMd5() {
        return AttachesIndexMd5;
    }

    public void setAttachesIndexMd5(String attachesIndexMd5) {
        AttachesIndexMd5 = attachesIndexMd5;
    }
}
