/*
 * Stand-in for the httpslib's parameter helpers (the library is not served by any registry).
 */
package be.raphcho.httpslib;

import android.graphics.Bitmap;

import be.raphcho.httpslib.classes.HttpsParameter;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class HttpUtils
{
	/**
	 * One objectName[field] parameter for each non-static field of o and its superclasses that
	 * holds a value.
	 */
	public static ArrayList<HttpsParameter> getParametersForObject(String objectName, Object o) throws IllegalAccessException
	{
		ArrayList<HttpsParameter> parameters = new ArrayList<HttpsParameter>();
		for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass())
		{
			for (Field field : c.getDeclaredFields())
			{
				if (Modifier.isStatic(field.getModifiers()))
					continue;
				field.setAccessible(true);
				Object value = field.get(o);
				if (value != null)
					parameters.add(addObjectParameter(objectName, field.getName(), String.valueOf(value)));
			}
		}
		return parameters;
	}

	public static HttpsParameter addObjectParameter(String objectName, String field, String value)
	{
		return new HttpsParameter(objectName + "[" + field + "]", value);
	}

	/**
	 * The bitmap as a JPEG file part named fileName.jpg.
	 */
	public static HttpsParameter addObjectParameter(String objectName, String field, Bitmap bitmap, String fileName)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return new HttpsParameter(objectName + "[" + field + "]", out.toByteArray(), fileName + ".jpg");
	}
}
