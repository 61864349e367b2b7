/*
 * Plain holder of six public source fields, with a toString that joins them into one line.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import java.util.Arrays;

public class SourceInfo {
	public String id;
	public String name;
	public String[] tags;
	public String url;
	public String desc;
	public String icon;

	@Override
	public String toString() {
		// A single quote is appended after each string value. Null strings print as "null" through
		// concatenation, and Arrays.toString prints "null" for a null tags array instead of
		// throwing.
		return decrypt_string.decrypt(new int[] { 17470, 122, 78, 95, 120, 82, 81,
                95, 74, 87, 80, 89, 100, 81,
                80, 91, 69, 87, 83, 95, 89, 91, 107, 76, 82, 3, 25
        }) + id + '\''
                + decrypt_string.decrypt(new int[] { 25572, 200, 196, 138, 133, 137, 129, 217, 195 }) + name + '\''
                + decrypt_string.decrypt(new int[] { 38679, 59, 55, 99, 118, 112, 100, 42 }) + Arrays.toString(tags)
                + decrypt_string.decrypt(new int[] { 56025, 245, 249, 189, 176, 170, 186, 182, 172, 183, 173, 228, 254 }) + url + '\'' + decrypt_string.decrypt(new int[] { 20522, 6, 10, 90, 88, 67, 73, 79, 23, 13 }) + desc + '\''
                + decrypt_string.decrypt(new int[] { 15042, 238, 226, 160, 183, 182, 182, 173, 172, 150, 186, 182, 255, 229 }) + icon + '\'' + '}';
	}
}
