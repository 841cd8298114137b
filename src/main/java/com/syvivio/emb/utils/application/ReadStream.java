/*
 * Reads a stream line by line into one string and closes it, even on error.
 */
package com.syvivio.emb.utils.application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**将输入流转化为字符串工具类
 * 
 *
 */
public class ReadStream {
	
	public static String read(InputStream in) throws IOException{

		StringBuilder result = new StringBuilder("");
		String mess;
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		try {
			while ( (mess = reader.readLine()) != null){
				// Line breaks are dropped, so "a\nb" becomes "ab"; an empty stream gives an empty
				// string.
				result.append(mess);
			}
		} finally {
			reader.close();
		}
		return result + "";
	}
}
