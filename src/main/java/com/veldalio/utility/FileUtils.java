/*
 * Reads text in two ways: from a file path, or from the bundled raw city list resource. Only the
 * raw-resource read needs the Context passed to the constructor.
 */
package com.veldalio.utility;

import android.content.Context;

import com.veldalio.so.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;

public class FileUtils
{
	public Context mContext;

	public FileUtils(Context context)
	{
		mContext = context;
	}

	/**
	 * Lines are decoded as UTF-8 and joined with no separators, so a file holding "a" and "b" on
	 * two lines returns "ab". On an IOException the stack trace is printed and whatever was read
	 * so far is returned, which is "" if the file cannot be opened.
	 */
	public String ReadFile(String Path)
	{
		BufferedReader reader = null;
		String laststr = "";
		try
		{
			FileInputStream fileInputStream = new FileInputStream(Path);
			InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
			reader = new BufferedReader(inputStreamReader);
			String tempString = null;
			while ((tempString = reader.readLine()) != null)
			{
				laststr += tempString;
			}
			reader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		return laststr;
	}

	public String getFromRaw()
	{
		String result = "";
		try
		{
			InputStream in = mContext.getResources().openRawResource(R.raw.citylist);
			// The buffer is sized from available() and filled with a single read. The bytes are
			// decoded as UTF-8, and any exception leaves the result as "".
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "utf-8");
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
