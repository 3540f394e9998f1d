package com.xiaofeng.factory;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 基类
 */
public abstract class BaseFactory {
	/**
	 * 初始数据方法
	 */
	public abstract void initView(Context context, FrameLayout mainFragmentLayout);
	

}
