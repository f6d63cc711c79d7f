/*
 * Saves a list of NewsflashData to one file in the app's cache directory using Java serialization,
 * and reads it back. saveNewsflash and getNewsflash both get the same path from getCacheFilePath,
 * so a read returns what the last successful write stored. I/O and class errors are printed and
 * never thrown to the caller.
 */
package com.veldalio.so;

import android.content.Context;

import com.veldalio.so.card.newsflash.NewsflashData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class NewsflashCache {
	private Context context;
	
	public NewsflashCache(Context _context) {
		context = _context;
	}
	
	public void saveNewsflash(List<NewsflashData> datas) {
		write(getCacheFilePath(), datas);
	}
	
	public List<NewsflashData> getNewsflash() {
		return read(getCacheFilePath());
	}
	
	private String getCacheFilePath() {
		StringBuilder pathBuilder = new StringBuilder(String.valueOf(context.getCacheDir().getPath()));
		pathBuilder.append(File.separator).append("cache_newsflash");
		return pathBuilder.toString();
	}
	
	private void write(String fileName, List<NewsflashData> items) {
		// A null list writes nothing, so any earlier cache file is left as it was.
		if (null == items) {
			return;
		}
		
		ObjectOutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so each save fully replaces the earlier
			// list.
			out = new ObjectOutputStream(new FileOutputStream(fileName));
			out.writeObject(items);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally { 
			if(out != null){ 
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			} 
		}
	}
	
	private List<NewsflashData> read(String fileName) {
		List<NewsflashData> data = null;
		
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(fileName));
			data = new ArrayList<NewsflashData>();
			// If the file is missing or its stream header is bad, the method returns null. If only
			// readObject fails, data keeps the empty list assigned just above.
			data = (ArrayList<NewsflashData>)in.readObject(); 
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {  
		   if(in != null){ 
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}  
		   } 
		}
		
		return data;
	}
}
