/*
 * Turns an org.json tree into app objects. Arrays become ArrayLists. Objects whose "type" names a
 * class in AppConfig.nameClassMap become instances of that class, and other objects become
 * StormHashMaps. Scalars become Integer, Long or Float when their text parses as one. parseTree is
 * the recursive entry point that dispatches to the three helpers, and each helper calls it back on
 * every child value. Typed objects are filled by reflection, first through a public setter and
 * then through a public field for each key.
 */
package com.belratix.base;

import android.util.Log;

import com.belratix.app.AppConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelObjectManager
{
	/**
	 * Scans the map's keys for an exact match and returns null when no class is registered under
	 * the name.
	 */
	Class<?> findType(String name)
	{
		Class<?> type = null;
		for(String key : AppConfig.nameClassMap.keySet())
		{
			if (key.equals(name))
			{
				type = AppConfig.nameClassMap.get(key);
				break;
			}
		}
		
		return type;
	}
	
	/**
	 * Returns null when the parsed root is not a StormHashMap, such as an array or a number.
	 */
	public StormHashMap parseHashMap(Object object)
	{
		StormHashMap map = null;
	
		object = parseTree(object);
		if (object instanceof StormHashMap)
		{
			map = (StormHashMap)object;
		}
	
		return map;
	}
	
	public Object parseTree(Object object)
	{
		if (object != null)
		{
			if (object instanceof JSONArray)
			{
				JSONArray arr = (JSONArray)object;
				object = parseJSONArray(arr);
			}
			else if (object instanceof JSONObject)
			{
				JSONObject dict = (JSONObject)object;
				String typeName = dict.optString("type");
				Class<?> type = null;
				if (typeName!=null)
				{
					type = findType(typeName);
				}
			
				if (type!= null)
				{
					object = parseTypedJSONObject(dict, type);
				}
				else
				{
					object = parseJSONObject(dict);
				}
			}
			else
			{
				// Scalars are tried as Integer, then Long, then Float: "42" becomes Integer 42,
				// "5000000000" overflows int and becomes Long, "1.5" becomes Float, and "abc" is
				// kept as it was.
				try
				{
					object = new Integer(object.toString());
				}
				catch (NumberFormatException integer)
				{
					try
					{
						object = new Long(object.toString());
					}
					catch (NumberFormatException longValue)
					{
						try
						{
							object = new Float(object.toString());
						}
						catch (NumberFormatException floatValue)
						{
							//not a number, so the object is kept as it is
						}
					}
				}
			}
		}
		
		return object;
	}
	
	ArrayList<Object> parseJSONArray(JSONArray array)
	{
		ArrayList<Object> result = new ArrayList<Object>();
	
		for (int i = 0; i < array.length(); i++)
		{
			Object object = array.opt(i);
			// Each element is converted recursively and kept at its original index.
			object = parseTree(object);
			result.add(object);
		}
	
		return result;
	}
	
	Object parseTypedJSONObject(JSONObject dict, Class<?> type)
	{
		Object object = null;
		try
		{
			// Requires an accessible no-argument constructor; on an access or instantiation
			// failure, object stays null and null is returned.
			object = type.newInstance();
		}
		catch (IllegalAccessException accessException )
		{
		}
		catch (InstantiationException instantiationException )
		{
		}
		if (object!=null)
		{
			StringBuilder sb = new StringBuilder();
	
			for (Iterator<String> i = dict.keys(); i.hasNext();)
			{
				String key = i.next();
				// The "type" key only selects the class and is never assigned; empty keys are
				// skipped, because the setter name needs key.charAt(0).
				if (!key.equals("type") && key.length()!=0)
				{
					Object value = dict.opt(key);
					if (value!=null)
					{
						value = parseTree(value);
						
						sb.setLength(0);
						// Builds the setter name from the key, so "population" gives
						// setPopulation.
						sb.append("set").append(Character.toUpperCase(key.charAt(0))).append(key.substring(1));
						try
						{
							// Only a value whose exact class is StormHashMap goes to a
							// StormHashMap setter; every other value, numbers and lists included,
							// is passed as its toString text to a String setter.
							if (value.getClass() == StormHashMap.class)
							{
								Method method = type.getMethod(sb.toString(), StormHashMap.class);
								method.invoke(object, (StormHashMap)value);
								continue;
							}
							else
							{
								//try the normal method with a String
								Method method = type.getMethod(sb.toString(), String.class);
								method.invoke(object, value.toString());
								continue;
							}
							
						}
						catch (NoSuchMethodException ex) {
						}
						catch (Exception ex) {
							Log.d("Storm8", "error on calling " + type.getName() + "." + sb.toString(), ex);
						}
						
						try
						{
							// getField finds only public fields, inherited ones included.
							final Field field = type.getField(key);
							if (field!=null)
							{
								Class<?> fieldType = field.getType();
								// Primitive fields are parsed from the value's text, so a Float
								// 2.5 aimed at an int field throws NumberFormatException, which is
								// logged and leaves the field unset.
								if (fieldType == int.class)
								{
									field.setInt(object, Integer.parseInt(value.toString()));
									continue;
								}
								else if (fieldType == long.class)
								{
									field.setLong(object, Long.parseLong(value.toString()));
									continue;
								}
								else if (fieldType == float.class)
								{
									field.setFloat(object, Float.parseFloat(value.toString()));
									continue;
								}
								else if (fieldType == double.class)
								{
									field.setDouble(object, Double.parseDouble(value.toString()));
									continue;
								}
								else if (fieldType == boolean.class)
								{
									// Gives true for "true" in any case and for text starting with
									// a digit 1 to 9: "1" and "7x" give true, while "0" and "yes"
									// give false.
									String s = value.toString();
									boolean result = Boolean.parseBoolean(s);
									if (!result && s.length()>0)
									{
										char c = s.charAt(0);
										if (Character.isDigit(c) && c!='0')
											result = true;
									}
									field.setBoolean(object,  result);
									continue;
								}
								else if (fieldType == String.class)
								{
									field.set(object, value.toString());
									continue;
								}
								// Other field types receive the parsed value as is, such as a
								// StormHashMap or an ArrayList; a type mismatch throws and is
								// logged.
								field.set(object, value);
							 } //if (field!=null)
						} catch (NoSuchFieldException ex)
						{
						}
						catch (Exception ex)
						{
							Log.d("Storm8", "error on setting " + type.getName() + "." + key,  ex);
						}
					} //if (value!=null)
				} //if (!key.equals("type"...)
			} //for each key
		}
		
		return object;
	}
	
	StormHashMap parseJSONObject(JSONObject dict)
	{
		StormHashMap subMap = new StormHashMap();
		
		for(Iterator<String> i = dict.keys(); i.hasNext(); )
		{
			String key = i.next();
			Object value = dict.opt(key);
			// Each value is converted recursively and stored under its original key.
			if (value!=null)
				subMap.put(key, parseTree(value));
		}
	
		return subMap;
	}
};
