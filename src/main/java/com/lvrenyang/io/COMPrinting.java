/*
 * Adds open and close notifications to the serial-port base class. Open and SetCallBack run under
 * the main lock, and Close runs under the close lock. The callback set by SetCallBack gets OnOpen
 * or OnOpenFailed after each Open, and gets OnClose when an open port is closed.
 */
package com.lvrenyang.io;

import android.util.Log;

import com.lvrenyang.io.base.COMIO;

public class COMPrinting extends COMIO {
	private static final String TAG = "COMPrinting";
	private IOCallBack cb = null;
	
	public void Close() {
		mCloseLocker.lock();
		try {
			if(IsOpened()) {
				super.Close();
				if(cb!=null) cb.OnClose();
			}
		} catch(Exception e) {
			Log.i(TAG, e.toString());
		} finally {
			mCloseLocker.unlock();
		}
	}
	
	public boolean Open(String addr, int baudrate, int nMode) {
		mMainLocker.lock();
		try {
			super.Open(addr,baudrate,nMode);
		} catch(Throwable e) {
			Log.i(TAG, e.toString());
		} finally {
			mMainLocker.unlock();
		}
		
		// The callback runs after the lock is released. The outcome is read from IsOpened because
		// exceptions from the base Open are only logged.
		if (cb != null) {
			if(IsOpened()) {
				cb.OnOpen();
			} else {
				cb.OnOpenFailed();
			}
		}
		
		return IsOpened();
	}
	
	public void SetCallBack(final IOCallBack callback) {
		mMainLocker.lock();
		try {
			cb = callback;
		} catch(Exception e) {
			Log.i(TAG, e.toString());
		} finally {
			mMainLocker.unlock();
		}
	}
}
