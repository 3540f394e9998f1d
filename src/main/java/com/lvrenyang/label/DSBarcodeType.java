/*
 * Lists barcode types with the integer codes stored in label data and written into printer
 * commands.
 */
package com.lvrenyang.label;

public enum DSBarcodeType {
	UNDEFINED(-1),
	Code128(8);
	
	private final int value;
	
	private DSBarcodeType(int value) {
		this.value = value;
	}
	
	/**
	 * Reverse lookup by code: any code other than -1 or 8 gives null, which getBarcodeType passes
	 * on.
	 */
	public static DSBarcodeType valueOf(int value) {
	    switch (value) {
	        case -1:	return DSBarcodeType.UNDEFINED;
	        case 8:		return DSBarcodeType.Code128;
	        default:	return null;
	    }
	}
	
	public int getIntValue() {
		return this.value;
	}
}
