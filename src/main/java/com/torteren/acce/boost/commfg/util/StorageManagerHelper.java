package com.torteren.acce.boost.commfg.util;

import android.content.Context;
import android.os.storage.StorageManager;

import com.torteren.acce.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射调用 StorageManager 方法的帮助类
 */
public final class StorageManagerHelper {

	private StorageManager storageManager;
	private Method storageQueryMethod;

	private Context context;

	public StorageManagerHelper(Context context) {
		this.context = context;
		if (this.context != null) {
			storageManager = (StorageManager) this.context
					.getSystemService(Context.STORAGE_SERVICE);

			try {
				storageQueryMethod = storageManager.getClass().getMethod(StringDecoder.decode(
						""));
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	public final Object[] queryStorageObjects() {
		Object[] storageObjects = null;
		try {
			storageObjects = (Object[]) this.storageQueryMethod
					.invoke(this.storageManager);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storageObjects;
	}
}
