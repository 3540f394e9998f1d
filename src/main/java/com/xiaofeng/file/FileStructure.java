/*
 * Builds the app's folder tree under external storage as strings on one shared FileStructure
 * object, then creates those folders on disk. Each path field extends one declared above it, and
 * field initializers run in declaration order, so the root string is already set when it is used
 * as the prefix of every other path. createFilePath reaches the object through getInstance, which
 * builds it on first use.
 */
package com.xiaofeng.file;

import android.os.Environment;

import java.io.File;

/**
 * 本机文件系统头 仅考虑外存
 */
public class FileStructure {
	/**
	 * 为了符合单例模式，单例指针
	 */
	public static FileStructure instance = null;

	/**
	 * 主文件夹
	 */
	public String filePath1 = Environment.getExternalStorageDirectory() + "/微分金/";

	/**
	 * “我的语音”文件夹
	 */
	public String filePath2 = filePath1 +  "我的语音/";

	/**
	 * “我的图片”文件夹
	 */
	public String filePath3 = filePath1 +  "我的图片/";
	
	/**
	 * “我的图片”子目录“缩略图”文件夹
	 */
	public String filePath3_1 = filePath3 +  "缩略图/";
	
	/**
	 * “我的图片”子目录“高清图”文件夹
	 */
	public String filePath3_2 = filePath3 +  "高清图/";
	
	/**
	 * “我的图片”子目录“头像”文件夹
	 */
	public String filePath3_3 = filePath3 +  "头像/";
	
	/**
	 * “我的图片”子目录“二维码”文件夹
	 */
	public String filePath3_4 = filePath3 +  "二维码/";
	
	/**
	 * “文档”文件夹
	 */
	public String filePath4 = filePath1 + "文档/";
	
	/**
	 * “其他”文件夹
	 */
	public String filePath5 = filePath1 +  "其他/";
	
	/**
	 * "文档"子目录word
	 */
	public String filePath4_1 = filePath4 + "word/";
	
	/**
	 * "文档"子目录excl
	 */
	public String filePath4_2 = filePath4 + "excl/";
	
	/**
	 * "文档"子目录ppt
	 */
	public String filePath4_3 = filePath4 + "ppt/";
	/**
	 * "文档"子目录zip
	 */
	public String filePath4_4 = filePath4 + "zip/";
	/**
	 * "文档"子目录pdf
	 */
	public String filePath4_5 = filePath4 +  "pdf/";
	/**
	 * "文档"子目录txt
	 */
	public String filePath4_6 = filePath4 +  "txt/";
	/**
	 * "文档"子目录visio
	 */
	public String filePath4_7 = filePath4 +  "visio/";
	/**
	 * "文档"子目录其他==========其他格式保存在这里
	 */
	public String filePath4_8 = filePath4 +  "其他/";

	/**
	 * 构造函数，并初始化单例指针
	 */
	public FileStructure() {
		// Any construction, not only the one inside getInstance, replaces the shared instance with
		// the newest object.
		instance = this;
	}

	/**
	 * 单例产生方法
	 */
	public static FileStructure getInstance() {
		// The object is built on the first call; later calls return the same object until a
		// constructor call replaces it.
		if (instance == null) {
			instance = new FileStructure();
		}
		return instance;
	}

	/**
	 * 创建文件夹
	 */
	public static boolean createFilePath() {
		// File.mkdir creates a single level and fails if the parent is missing, so the root must
		// exist before its children, and 我的图片 and 文档 before their subfolders; the order of the
		// steps below keeps that rule.
		File mainfile = new File(FileStructure.getInstance().filePath1);
		if (!mainfile.exists()) {
			mainfile.mkdir();
		}

		File file2 = new File(FileStructure.getInstance().filePath2);
		file2.mkdir();

		File file3 = new File(FileStructure.getInstance().filePath3);
		file3.mkdir();

		File file4 = new File(FileStructure.getInstance().filePath4);
		file4.mkdir();

		File file5 = new File(FileStructure.getInstance().filePath5);
		file5.mkdir();

		File file4_1 = new File(FileStructure.getInstance().filePath4_1);
		file4_1.mkdir();

		File file4_2 = new File(FileStructure.getInstance().filePath4_2);
		file4_2.mkdir();

		File file4_3 = new File(FileStructure.getInstance().filePath4_3);
		file4_3.mkdir();

		File file4_4 = new File(FileStructure.getInstance().filePath4_4);
		file4_4.mkdir();

		File file4_5 = new File(FileStructure.getInstance().filePath4_5);
		file4_5.mkdir();

		File file4_6 = new File(FileStructure.getInstance().filePath4_6);
		file4_6.mkdir();

		File file4_7 = new File(FileStructure.getInstance().filePath4_7);
		file4_7.mkdir();

		File file4_8 = new File(FileStructure.getInstance().filePath4_8);
		file4_8.mkdir();

		/* 创建图片子目录 **/
		File file3_1 = new File(FileStructure.getInstance().filePath3_1);
		file3_1.mkdir();
		// file3_2 is created after file3_3, but both only need filePath3, which already exists by
		// this point.
		File file3_2 = new File(FileStructure.getInstance().filePath3_2);
		File file3_3 = new File(FileStructure.getInstance().filePath3_3);
		file3_3.mkdir();
		file3_2.mkdir();
		File file3_4 = new File(FileStructure.getInstance().filePath3_4);
		file3_4.mkdir();
		
		// Returns true whatever mkdir reported, so the result does not show whether the folders
		// exist.
		return true;
	}

}
