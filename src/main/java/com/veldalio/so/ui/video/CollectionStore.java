/*
 * Keeps one user's collected items as a map from pin to the item's Gson JSON, saved as a single
 * JSON object file in the app-private "collect_list" directory. create hands out one cached
 * instance per user file name and makes the empty file when it is absent; the constructor then
 * loads that file into memory. put and delete change the map and rewrite the whole file, while
 * collected, getSelected and getAllCollect read only the in-memory map. clearAll deletes the file
 * and empties the map without writing.
 */
package com.veldalio.so.ui.video;

import android.content.Context;
import android.text.TextUtils;

import com.veldalio.so.ui.video.entity.CollectionItem;
import com.veldalio.so.utility.IoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionStore {

	private final File file;
	/**
	 * Pin to the JSON text of a CollectionItem; items are stored as strings and parsed again on
	 * every read.
	 */
	private final Map<String, String> collectionMap = new HashMap<>();
	/**
	 * Cache keyed by file name, e.g. "abc.json" for userPin "abc", so repeated create calls for
	 * one user share one map.
	 */
	private static final Map<String, CollectionStore> instances = new HashMap<>();

	private CollectionStore(File file) {
		// A missing, non-regular, unreadable or unwritable file is rejected with
		// NullPointerException; create always makes the file before reaching here.
		if (file == null || !file.exists() || !file.isFile() || !file.canRead() || !file.canWrite())
			throw new NullPointerException("file not null.");
		this.file = file;
		loadFromFile();
	}

	private void loadFromFile() {
		FileReader reader = null;
		try {
			Gson gson = new Gson();
			reader = new FileReader(file);
			Map<String, String> map = gson.fromJson(reader, new TypeToken<Map<String, String>>() {
			}.getType());
			// A newly created empty file parses to null, so the map starts empty; only
			// FileNotFoundException is caught, so a Gson parse error propagates out of create.
			if (map != null && map.size() > 0) {
				collectionMap.putAll(map);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			IoUtils.close(reader);
		}
	}

	public static CollectionStore create(Context context, String userPin) {
		String key = userPin + ".json";
		CollectionStore collectionStore;
		if (instances.containsKey(key)) {
			collectionStore = instances.get(key);
		} else {
			File dir = context.getDir("collect_list", Context.MODE_PRIVATE);
			File file = new File(dir, key);
			if (!file.exists()) {
				File parentFile = file.getParentFile();
				if (!parentFile.exists()) {
					if (!parentFile.mkdirs()) {
						throw new RuntimeException("can't mkdirs by:" + parentFile.toString());
					}
				}
				try {
					if (!file.createNewFile())
						throw new IOException("can't createNewFile by:" + file.toString());
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
			collectionStore = new CollectionStore(file);
			instances.put(key, collectionStore);
		}
		return collectionStore;
	}

	public void put(String pin, CollectionItem collectionItem) {
		if (TextUtils.isEmpty(pin)) return;
		// Removing first and then putting acts as a replace; an empty or null pin is ignored, and
		// each put rewrites the file.
		if (collectionMap.containsKey(pin)) {
			collectionMap.remove(pin);
		}
		String collectionJson = new Gson().toJson(collectionItem);
		collectionMap.put(pin, collectionJson);
		save();
	}

	public void delete(String pin) {
		if (TextUtils.isEmpty(pin)) return;
		if (collectionMap.containsKey(pin)) {
			collectionMap.remove(pin);
			save();
		}
	}

	private void save() {
		FileWriter writer = null;
		try {
			writer = new FileWriter(file);
			// FileWriter truncates the file, so each save writes the full map; an IOException is
			// only printed, and the in-memory change stays.
			new Gson().toJson(this.collectionMap, writer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.close(writer);
		}
	}

	public boolean collected(String pin) {
		return !TextUtils.isEmpty(pin) && collectionMap.containsKey(pin);
	}

	public CollectionItem getSelected(String pin) {
		String collectionJson = collectionMap.get(pin);
		// An unknown pin gives a null string, which Gson turns into a null result.
		return new Gson().fromJson(collectionJson, CollectionItem.class);
	}


	public List getAllCollect() {
		List result = new ArrayList();
		if (collectionMap.size() != 0) {
			// Order follows HashMap iteration, so callers get items in no fixed order.
			ArrayList<Map.Entry<String, String>> entries = new ArrayList<>(collectionMap.entrySet());
			for (Map.Entry<String, String> entry : entries) {
				String pin = entry.getKey();
				String collectionJson = collectionMap.get(pin);
				CollectionItem collectionItem = new Gson().fromJson(collectionJson, CollectionItem.class);
				result.add(collectionItem);
			}
		}
		return result;
	}

	/**
	 * 清除
	 */

	public void clearAll() {
		file.delete();
		// The copied entry list lets removal run without changing the map under the iterator;
		// nothing is written, so the file stays absent until the next save.
		List<Map.Entry<String, String>> entries = new ArrayList<>(collectionMap.entrySet());
		int size = entries.size();
		if (size > 0) {
			Iterator<Map.Entry<String, String>> iterator = entries.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				collectionMap.remove(next.getKey());
				size--;
				if (size <= 0) break;
			}
		}
	}
}
