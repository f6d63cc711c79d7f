/*
 * Stores the list with Java serialization in one fixed file, overwritten on each save, and reads
 * it back the same way. Every I/O failure is printed and swallowed, so saving never throws and a
 * failed read returns null; the stream is closed in finally either way.
 */
package com.veldalio.so;

import android.content.Context;

import com.veldalio.so.card.billboard.BillboardData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last billboard list in the app cache directory, for showing it offline.
 */
public class BillBoardCache {
	private Context context;

	public BillBoardCache(Context _context) {
		context = _context;
	}

	public void saveBillBoard(List<BillboardData> datas) {
		// A null list leaves the previous file as it was; an empty list is written and reads back
		// as empty.
		if (null == datas) {
			return;
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(getCacheFilePath()));
			// Copied into an ArrayList so the written object is always the concrete class
			// getBillBoard casts back to, whatever List type the caller passed.
			out.writeObject(new ArrayList<BillboardData>(datas));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when nothing readable is cached.
	 */
	@SuppressWarnings("unchecked")
	public List<BillboardData> getBillBoard() {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(getCacheFilePath()));
			// The cast expects an ArrayList, which only saveBillBoard writes to this file.
			return (ArrayList<BillboardData>) in.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private String getCacheFilePath() {
		// Inside getCacheDir, so the system may delete the file when storage runs low, after which
		// the read returns null.
		return context.getCacheDir().getPath() + File.separator + "cache_billboard";
	}
}
