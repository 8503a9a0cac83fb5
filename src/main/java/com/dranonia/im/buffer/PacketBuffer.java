/*
 * Wraps a Netty ChannelBuffer, by default a dynamic one that grows as it is written, and forwards
 * reads, writes and the readable count to it.
 */
package com.dranonia.im.buffer;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

public class PacketBuffer {

	public ChannelBuffer mBuffer;

	// 构造包装Buffer
	public PacketBuffer() {
		mBuffer = ChannelBuffers.dynamicBuffer();
	}

	public PacketBuffer(ChannelBuffer buffer) {
		mBuffer = buffer;
	}

	public ChannelBuffer getBuffer() {
		return mBuffer;
	}

	// 读取byte[]数据
	public byte[] readBytes(int length) {
		// Netty throws if fewer than length bytes are readable.
		byte[] buff = new byte[length];
		mBuffer.readBytes(buff);
		return buff;
	}

	// 写入byte[]数据
	public void writeBytes(byte[] data) {
		mBuffer.writeBytes(data);
	}

	// 可读长度
	public int readableBytes() {
		return mBuffer.readableBytes();
	}

}
