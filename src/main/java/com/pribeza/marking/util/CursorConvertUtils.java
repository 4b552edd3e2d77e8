/*
 * Builds an object of a given class from the Cursor's current row. Each column name is matched,
 * ignoring case, against the class's public String fields and its one-argument String setters.
 */
package com.pribeza.marking.util;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Cursor 转实体类工具类：按列名（不分大小写）填充同名的 public 字段和 setter
 */
public class CursorConvertUtils {
	/**
	 * The class needs a public no-argument constructor. Every column is read with getString, so
	 * only String targets get values. A column named id sets a public String field id and also
	 * calls setId(String) when both exist.
	 */
	public static Object cursor2Model(Cursor cursor, Class<?> clazz) {
		Object model;
		try {
			model = clazz.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			String column = cursor.getColumnName(i);
			String value = cursor.getString(i);
			try {
				for (Field field : clazz.getFields()) {
					if (field.getName().equalsIgnoreCase(column) && field.getType() == String.class
							&& !Modifier.isStatic(field.getModifiers())) {
						field.set(model, value);
					}
				}
				for (Method method : clazz.getMethods()) {
					Class<?>[] params = method.getParameterTypes();
					if (method.getName().equalsIgnoreCase("set" + column) && params.length == 1
							&& params[0] == String.class) {
						method.invoke(model, value);
					}
				}
			} catch (Exception e) {
				// A column that fails is logged and skipped, so the remaining columns of the row
				// still fill.
				e.printStackTrace();
			}
		}
		return model;
	}
}
