/*
 * Static shortcuts to FileInfoDao through the application's session, for insert-or-replace,
 * delete, delete all and load all.
 */
package com.torretro.vissapp.db;

import com.torretro.vissapp.VissApplication;

import java.util.List;

public class MyFileInfoDao {
	public static void insertData(FileInfo model){
		// FILE_INFO has no key or unique column, so nothing conflicts and each call adds a new
		// row.
		VissApplication.getInstance().getDaoSession().getFileInfoDao().insertOrReplace(model);
	}
	
	public static void deleteData(FileInfo model){
		VissApplication.getInstance().getDaoSession().getFileInfoDao().delete(model);
		
	}
	public static  void deleteAll(){
		VissApplication.getInstance().getDaoSession().getFileInfoDao().deleteAll();
	}
	
	
	public static List<FileInfo> LoadAll(){
		return VissApplication.getInstance().getDaoSession().getFileInfoDao().loadAll();
		
	}
	
	

}
