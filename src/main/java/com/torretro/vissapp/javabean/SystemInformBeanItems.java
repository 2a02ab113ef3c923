/*
 * Holds one system notice with its id, title, type, publisher, release time and content, built
 * either empty or all at once.
 */
package com.torretro.vissapp.javabean;

public class SystemInformBeanItems {
     private int Id; //系统公告id
     private String Title; //标题
     private String Type; //类型
     private String Publisher; //发布人
     private String ReleaseTime;   //发布时间
     private String NewsContent;  //新闻内容
     
     /**
      * Leaves Id at 0 and every String field null until the setters run.
      */
     public SystemInformBeanItems()
     {
    	 
     }
     /**
      * Assigns the arguments in declaration order, with the last one, newContent, going to
      * NewsContent. Because the five text arguments are all String, swapping two of them still
      * compiles and stores values in the wrong fields.
      */
     public SystemInformBeanItems(int id,String title,String type,String publisher,String releaseTime,String newContent)
     {
    	 Id=id;
    	 Title=title;
    	 Type=type;
    	 Publisher=publisher;
    	 ReleaseTime=releaseTime;
    	 NewsContent=newContent;
     }
	public int getId() {
		return Id;
	}
	public void setId(int id) {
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
	public String getReleaseTime() {
		return ReleaseTime;
	}
	public void setReleaseTime(String releaseTime) {
		ReleaseTime = releaseTime;
	}
	public String getNewsContent() {
		return NewsContent;
	}
	public void setNewsContent(String newsContent) {
		NewsContent = newsContent;
	}
	
    
    
}
