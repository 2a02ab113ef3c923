/*
 * Holds one notice: id, title, type, publisher, release time, content text and a list of image
 * strings, read and written only through getters and setters.
 */
package com.torretro.vissapp.javabean;

import java.util.Date;
import java.util.List;

/**************************** 通知公告实体类 ***************************/
public class GetHomeNoticesBeanData {
    /**
     * Boxed Integer, so a notice without an id reads null; compare two ids with equals, since ==
     * compares references.
     */
    private Integer Id ;
    private String Title ;
    private String Type ;
    private String Publisher ;
    /**
     * java.util.Date is mutable and the getter returns the stored object itself, so changing the
     * returned Date changes this notice.
     */
    private Date ReleaseTime ;
    private String NewsContent ;
    /**
     * The list reference is stored and returned as is, so the caller and this bean share the same
     * list.
     */
    private List<String> Images ;

    public Integer getId() {

        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPublisher() {
        return Publisher;
    }

    public void setPublisher(String publisher) {
        Publisher = publisher;
    }

    public Date getReleaseTime() {
        return ReleaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        ReleaseTime = releaseTime;
    }

    public String getNewsContent() {
        return NewsContent;
    }

    public void setNewsContent(String newsContent) {
        NewsContent = newsContent;
    }

    public List<String> getImages() {
        return Images;
    }

    public void setImages(List<String> images) {
        Images = images;
    }
}
