package com.braranor.android.lib.common.util;

import java.util.Arrays;

public class Base64 
{
	// decode table indexed by character value
	// map non-alphabets to -1, they are skipped when decoding
	// map "=" to 0, such that it can be regarded as 0
	private static final int[] DECODE_TABLE = new int[256];

	private static final char[] ALPHABET =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	
	static {
        Arrays.fill(DECODE_TABLE, -1);
        // Each alphabet character maps to its 6-bit value, 0 to 63.
        for(int i=0, iS=ALPHABET.length; i<iS; i++) DECODE_TABLE[ALPHABET[i]] = i;
        // A '=' counts toward the group length and feeds zero bits, which are never written out
        // because decoding stops at the computed byte count.
        DECODE_TABLE['='] = 0;
	}

	/** Decodes a letter sequence (which is presented in its absolute ASCII byte array).
	 *
	 * @param absoluteArray the absolute byte array of the letter sequence to be decoded.
	 *
	 * @return null if the input does not represent a base64 letter sequence.
	 */
	public static final byte[] decode(byte[] absoluteArray) {
		// if the number of alphabet characters can't be divided by 4
		// return null
		int alphaLen = absoluteArray.length;
		int numExtCharacters = 0;	// number of extra characters
		for(int i=0; i<alphaLen; ++i)
			if(DECODE_TABLE[absoluteArray[i] & 0x0ff] < 0) 
				numExtCharacters ++;
		// Characters outside the alphabet, such as the CR LF the encoder inserts, are left out of
		// the length check.
		alphaLen -= numExtCharacters;
		if(0 != alphaLen % 4) return null;

		// letter sequences ended with one or more "="'s
		int numPostEqualSign = 0;
		// Walks back from the end counting '=', passing over any character whose table value is
		// not positive and stopping at the first positive one; index 0 is never examined.
		for(int i=absoluteArray.length; i>1; )
			if(DECODE_TABLE[absoluteArray[--i] & 0x0ff] > 0) break;
			else if(absoluteArray[i] == '=') numPostEqualSign ++;

		// Example: 8 counted characters ending in one '=' give (6 * 8 >> 3) - 1 = 5 bytes.
		int bArrLen = (6 * alphaLen >> 3) - numPostEqualSign;
		byte[] decodedArray = new byte[bArrLen];

		int byteBuffer = 0;
		int bitsLength = 0;
		
		// Stops once bArrLen bytes are written, so the bits from the padding are never emitted.
		for(int i=0, decIndex=0; decIndex<bArrLen; i++)	{
			int decodedChar = DECODE_TABLE[absoluteArray[i] & 0x0ff];
			if(decodedChar >= 0) {
				byteBuffer <<= 6;
				byteBuffer |= decodedChar;
				bitsLength += 6;
			}
			if(bitsLength >= 8){
				bitsLength -= 8;
				// Bits above the top 8 of the buffer are already written; the byte cast keeps only
				// the 8 wanted bits, so older bits shifting out of the int do no harm.
				decodedArray[decIndex++] = (byte)(byteBuffer >> bitsLength);
			}
		}

		return decodedArray;
	}

	/**
	 * Translates a byte array into a MIME-64 base64 encoded string.
	 *
	 * @param byteArray the byte array to be translated.
	 * @return encoded base64 string.
	 */
	public static final String encodeToString(byte[] byteArray) {
		return new String(encodeToChars(byteArray));
	}

	/**
	 * Encodes a byte array into a MIME-64 base64 character array.
	 *
	 * @param byteArray the byte array to be translated.
	 * @return encoded base64 character array.
	 */
	private static char[] encodeToChars(byte[] byteArray) {
		// A null or empty input gives an empty array.
		int bArrLen = (null == byteArray) ? 0 : byteArray.length;
		if(0 == bArrLen) return new char[0];
		// Bytes covered by whole 3-byte groups, e.g. 10 bytes give 9.
		int bufLen = bArrLen / 3 * 3;

		// total number of characters of the base64 of the byte array
		// the Base64.encode converts every three bytes as four characters
		// if the number of trailing bytes is 2, one equal sign is added
		// if the number of trailing bytes is 1, two equal sign is added
		int cArrLen = (bArrLen - 1) / 3 + 1 << 2;

		// count a CR LF pair for every full line of 76 characters
		cArrLen += ((cArrLen - 1) / 76 << 1);

		// Example: 58 bytes give 20 groups, 80 characters, plus one CR LF, 82 in all; 57 bytes
		// fill exactly 76 characters and get no break.
		char[] singleCharArray = new char[cArrLen];

		// op is index of byte arrays
		// cp is index of character arrays
		// lp is index of a character line 
		for(int op=0, cp=0, lp=0; op<bufLen; ) {
			// join three bytes into a single integer
			// note that byte is signed integer
			// the following operation masks each byte into [0, 255] and concatenates them
			int byteVal = (byteArray[op++] & 0x0ff) << 16 |
				(byteArray[op++] & 0x0ff) << 8 |
				(byteArray[op++] & 0x0ff);
			// next we converts 24 bits into four characters and put the in the character array
			singleCharArray[cp++] = ALPHABET[byteVal >>> 18 & 0x3f];
			singleCharArray[cp++] = ALPHABET[byteVal >>> 12 & 0x3f];
			singleCharArray[cp++] = ALPHABET[byteVal >>> 6 & 0x3f];
			singleCharArray[cp++] = ALPHABET[byteVal & 0x3f];

			// add a CR LF for a line
			// notice that we need skip this step for the very last line
			// the very last of the three bytes will be handled in the next step
			if(++ lp == 76/4 && cp < (cArrLen - 2)) {
				// 19 groups of 4 make one 76-character line; no break follows the line that ends
				// the output.
				singleCharArray[cp++] = '\r';
				singleCharArray[cp++] = '\n';
				lp = 0;
			}
		}

		// if there are trailing bytes that is not a multiplier of three
		int trailingBytes = bArrLen - bufLen;
		// The last 1 or 2 bytes are packed into 18 bits and written at fixed offsets from the end,
		// which holds because no CR LF follows the final group.
		if(trailingBytes > 0) {
			// merge the trailing bytes and add "=" to the remaining bytes
			int byteVal = ((byteArray[bufLen] & 0x0ff) << 10) |
				((2 == trailingBytes ? (byteArray[bArrLen - 1] & 0x0ff) << 2 : 0));
			// after merging, we convert the merged bytes into character array
			singleCharArray[cArrLen - 4] = ALPHABET[byteVal >> 12];
			singleCharArray[cArrLen - 3] = ALPHABET[byteVal >>> 6 & 0x3f];
			singleCharArray[cArrLen - 2] = (2 == trailingBytes) ? ALPHABET[byteVal & 0x3f] : '=';
			singleCharArray[--cArrLen] = '=';
		}

		return singleCharArray;
	}

	/**
	 * Unlike the byte[] overload, a null or empty string gives an empty array rather than reaching
	 * the length check.
	 */
	public static final byte[] decode(String object) {
		// return an empty array if object is null or empty
		int strLen = (null == object) ? 0 : object.length();
		if(0 == strLen) return new byte[0];

		// if the number of alphabet characters can't be divided by 4
		// return null
		int numExtCharacters = 0;	// number of extra characters
		for(int i=0; i<strLen; ++i)
			if(object.charAt(i) > 255 || DECODE_TABLE[object.charAt(i)] < 0) 
				numExtCharacters ++;
		strLen -= numExtCharacters;
		if(0 != strLen % 4) return null;

		// count the number of trailing '='
		int numPostEqualSign = 0;
		for(int i=object.length(); i>1; )
			if(object.charAt(--i) <= 255 && DECODE_TABLE[object.charAt(i)] > 0) break;
			else if('=' == object.charAt(i)) numPostEqualSign ++;
		// we filter all invalid character
		int bArrLen = (6 * strLen >> 3) - numPostEqualSign;
		byte[] decodedArray = new byte[bArrLen];

		int byteBuffer = 0;
		int bitsLength = 0;
		
		for(int i=0, decIndex=0; decIndex<bArrLen; i++)	{
			int decodedChar = object.charAt(i) > 255 ? -1 : DECODE_TABLE[object.charAt(i)];
			if(decodedChar >= 0) {
				byteBuffer <<= 6;
				byteBuffer |= decodedChar;
				bitsLength += 6;
			}
			if(bitsLength >= 8) {
				bitsLength -= 8;
				decodedArray[decIndex++] = (byte)(byteBuffer >> bitsLength);
			}
		}

		return decodedArray;
	}
}
