/*
 * Static shortcuts to the FileData DAO: each call fetches the session from the application
 * instance and forwards one operation to it.
 */
package com.torretro.vissapp.db;

import com.torretro.vissapp.VissApplication;

import java.util.List;

public class MyFileDataDao {
	
	public static void insertData(FileData model){
		// insertOrReplace overwrites a conflicting existing row instead of failing on it.
		VissApplication.getInstance().getDaoSession().getFileDataDao().insertOrReplace(model);
	}
	
	public static void deleteData(FileData model){
		VissApplication.getInstance().getDaoSession().getFileDataDao().delete(model);
		
	}
	
	public static List<FileData> LoadAll(){
		return VissApplication.getInstance().getDaoSession().getFileDataDao().loadAll();
		
	}
	
	public static void deleteAll(){
		VissApplication.getInstance().getDaoSession().getFileDataDao().deleteAll();
	}
	
	public static void updateData(FileData model){
		VissApplication.getInstance().getDaoSession().getFileDataDao().update(model);
		
	}
	

}
