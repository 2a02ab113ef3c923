package com.torretro.vissapp.util;

import com.torretro.vissapp.javabean.PictureTypeBean;

/**
 * 图片上传页（项目、楼栋、户）的共同操作
 */
public interface IUploadImage {

    /**
     * 给第 index 张图片设置图片类型
     */
    void setImageType(PictureTypeBean pictureTypeBean, int index);

    /**
     * 删除第 index 张图片
     */
    void removeImage(int index);
}
