/*
 * Keeps a key-value store of serializable objects in one app-private file. saveObject reads the
 * whole stored LocalObject back, adds or replaces one entry in its map, and rewrites the file;
 * getObject reads the file and looks up a key. Every call deserializes the whole file, and any
 * read failure yields null, so a missing or unreadable file means the next save starts a new
 * store.
 */
package com.syvivio.emb.utils.cache;

import android.content.Context;

import com.syvivio.emb.domain.common.LocalObject;
import com.syvivio.emb.utils.application.UIUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * 本地文件缓存工具类
 */
public class FileCacheUtils {
	
	/**
	 * Single file in the app's private files directory that holds every cached entry together.
	 */
	private static final String LOCALFILENAME="savedfile.dat";
	
	
	/**
	 * 将需要保存的对象 put到 Map中 然后同一个对象写到本地文件中去。
	 * @param key
	 * @param obj
	 */
	public void saveObject(String key, Object obj) {
		LocalObject savaObj = this.getSavaObj();
		if (savaObj==null) {
			savaObj=new LocalObject();
		}
		Map<String, Object> objs = savaObj.getObjs();
		// put replaces any earlier value under the same key; the whole map is then rewritten, not
		// appended.
		objs.put(key, obj);
		FileOutputStream fs = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE truncates the existing file, and write errors are only printed, so
			// callers cannot tell that a save failed.
			fs = UIUtils.getContext().openFileOutput(LOCALFILENAME, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fs);
			oos.writeObject(savaObj);
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (fs!=null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (oos!=null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 读取本地缓存对象，失败时返回空
	 * @return
	 */
	public LocalObject getSavaObj() {
		FileInputStream fs = null;
		ObjectInputStream in =null;
		try {
			fs = UIUtils.getContext().openFileInput(LOCALFILENAME);
			in = new ObjectInputStream(fs);
			Object object = in.readObject();
			if(object!=null)      //读取为空时 直接返回空
				return (LocalObject) object;
		} catch (Exception e) {
			return null;
		}finally {
			if (fs!=null) {
				try {
					fs.close();
				} catch (IOException e) {
					return null;
				}
			}
			if (in!=null) {
				try {
					in.close();
				} catch (IOException e) {
					return null;
				}
			}
		}
		// Reached only when the stream held a null object.
		return null;
	}
	
	public Object getObject(String objectName) {
		LocalObject savaObj = this.getSavaObj();
		if (savaObj!=null) {
			Map<String, Object> objs = savaObj.getObjs();
			// Gives null both for an unknown key and when no cache could be read.
			return objs.get(objectName);
		}
		return null;
	}
}
