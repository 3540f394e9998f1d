/*
 * Fills byte arrays, and copies bytes into and out of a circular buffer of size MaxLen. Each copy
 * method returns the wrapped index just after the last byte.
 */
package com.xiaofeng.tools;

public class ByteTool {
	
	/**
	 * 快速填充数组
	 */
	public static byte[] setByteArray(byte[] b,byte value){
		for (int i = 0; i < b.length; i++) {
			b[i]=value;
		}
		return b;
	}
	
	/**
	 * 循环BUFF拷贝
	 */
	public static int LoopBufferCopyS(byte[] dest, byte[] src, int iLen, int iIndex, int MaxLen){
		// The index wraps before each write. For example, MaxLen 4, iIndex 3 and iLen 2 write
		// dest[3] and dest[0], then return 1.
		for (int i = 0; ; i++, iIndex++){
			iIndex = iIndex % MaxLen;
			if (i >= iLen) {
				return iIndex;
			}
			dest[iIndex] = src[i];
		}
	}
	/**
	 * 从循环BUFF读取，ReverseDir 为 1 时倒序写入
	 */
	public static int LoopBufferCopyR(byte[] dest, byte[] src, int iLen, int iIndex, int MaxLen, int ReverseDir)
	{
		for (int i = 0; ; i++, iIndex++)
		{
			iIndex %= MaxLen;
			if (i >= iLen) {
				return iIndex;
			}
			
			if (ReverseDir == 1){
				dest[iLen - i - 1] = src[iIndex];
			}else{
				dest[i] = src[iIndex];
			}
		}
	}
}
