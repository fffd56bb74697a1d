/*
 * Byte buffer stream that collects everything written to it and returns the bytes through get.
 */
package cn.com.obrenor.common.pki.signature;

import java.io.ByteArrayOutputStream;

/**
 * 收集待签名（待验签）原文的输出流
 */
public class ObrenorSignatureOutputStream extends ByteArrayOutputStream {

	/**
	 * 已写入的全部字节
	 */
	public byte[] get() {
		return toByteArray();
	}
}
