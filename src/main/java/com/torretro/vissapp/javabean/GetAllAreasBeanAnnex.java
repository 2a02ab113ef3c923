/*
 * Holds one area entry as three Strings: id, parent id and name. Unlike GetAllAreasBeanData it has
 * only this three-argument constructor, so it cannot be built with no arguments.
 */
package com.torretro.vissapp.javabean;

/***
 * @Description 常用城市用到的实体类
 */
public class GetAllAreasBeanAnnex {
    private String Id;
    private String ParentId;
    private String Name;


    public GetAllAreasBeanAnnex(String id, String parentId, String name) {
        Id = id;
        ParentId = parentId;
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

}
