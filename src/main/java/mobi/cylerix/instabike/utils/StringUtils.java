/*
 * Spreads text by putting a space after every character and undoes that spacing; textBreak uses
 * both to turn a text with a single space and 12 or more characters into two lines.
 */
package mobi.cylerix.instabike.utils;

public class StringUtils {
	
	public static String kerningOn(final String pContent) {
		
		final int l = pContent.length();
		// Each code point adds two ints, and a surrogate pair uses two chars for its two entries,
		// so twice the length always fits; "ab" becomes "a b " with a trailing space.
		final int[] ret = new int[l + l];
		int idx = 0;
		for (int offset = 0; offset < l;) {
			int codePoint = pContent.codePointAt(offset);
			// 2 for a surrogate pair, 1 otherwise
			 int charCount = Character.charCount(codePoint);
			offset += charCount;
			ret[idx++] = codePoint;
			ret[idx++] = 0x20;
		}
		return new String(ret, 0, idx);
	}
	
	public static String kerningOff(final String pContent) {
		
		int l = pContent.length();
		int spaceCounter = 0;
		String result = pContent;
		for(int i = 0; i < l; i++) {
			
			// A lone space is dropped, and a run of n spaces before a non-space loses n/2+1:
			// kerningOn("a b") gives "a   b ", whose three-space run loses two, leaving "a b ".
			// Spaces at the very end are never removed.
			if (result.charAt(i) == ' ') {
				spaceCounter++;
			} else if (spaceCounter > 0) {
				if (spaceCounter == 1) {
					result = result.substring(0, i-1) + result.substring(i);
					l--;
					i--;
				}
				if (spaceCounter > 1) {
					for (int j = 0; j < spaceCounter / 2 + 1; j++) {
						result = result.substring(0, i-1) + result.substring(i);
						l--;
						i--;
					}
				}
				spaceCounter = 0;
			}
		}
		
		return result;
	}
	
	public static String textBreak(final String pContent) {
		
		String result = null;
		result = kerningOff(pContent);
		
		int l = result.length();
		int spaceCounter = 0;
		int spaceIndex = 0;
		int startPoint = 0;
		for (int i = 0; i < l; i++) {
			
			if (result.charAt(i) == ' ') {
				spaceCounter++;
			}
		}
		if (spaceCounter == 1 && result.length() >= 12) {
			
			result = result.replace(" ", "\n");
		}
		
		if (spaceCounter > 1) {
			int nextSpaceIndex = 0;
			spaceIndex = result.indexOf(' ', 0);
			nextSpaceIndex = result.indexOf(' ', spaceIndex + 1);
			final int breakPosition = spaceIndex - nextSpaceIndex;
			startPoint = spaceIndex;
			
		} 
		
		return kerningOn(result);
	}
}
