/*
 * Holds an SM2 user ID as raw bytes, with an optional charset used only to render it as text.
 */
package cn.com.obrenor.common.pki.signature.gm;

import java.io.UnsupportedEncodingException;

public class SM2UserID {

	private byte[] userID;

	private String charsetEncoding;

	public SM2UserID(byte[] userID) {
		this.userID = userID;
	}

	public SM2UserID(byte[] userID, String charsetEncoding) {
		this.userID = userID;
		this.charsetEncoding = charsetEncoding;
	}

	public byte[] getUserID() {
		return userID;
	}

	public int length() {
		return userID.length;
	}

	/**
	 * Example: a 16-byte ID gives 128 bits, encoded big-endian as 0x00, 0x80; bit lengths above
	 * 65535 keep only their low 16 bits.
	 */
	public byte[] getENTL() {
		byte[] entl = new byte[2];
		int entLen = length() * 8;
		entl[0] = (byte) ((entLen >> 8) & 0xFF);
		entl[1] = (byte) (entLen & 0xFF);
		return entl;
	}
	
	@Override
	public String toString() {
		if (charsetEncoding != null){
			try {
				return new String(userID, charsetEncoding);
			} catch (UnsupportedEncodingException e) {
				// unknown charset: fall back to the platform default
			}
		}
		return new String(userID);
	}
}
