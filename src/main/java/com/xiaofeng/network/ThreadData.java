/*
 * Runs one network request or image transfer per call on a new background Thread, and reports the
 * outcome to the Handler given at construction. Callers first fill the public fields (url, nvps,
 * map, file, image lists) and the message code, then call one method. The worker reads those
 * fields, does the work through Json or saveImg, and sends a Message: its what is the message code
 * and its obj is the result. The request and upload methods turn any exception into the string
 * "false", so their handler always gets a reply.
 */
package com.xiaofeng.network;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.xiaofeng.utils.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class ThreadData {
	private Handler handler;
	public List<NameValuePair> nvps;
	public Map<String, String> map;
	public String url;
	public File file;
	public ArrayList<String> image;
	public ArrayList<ImageItem> imageItem;
	public ArrayList<Map<String, String>> imagesurl;
	/**
	 * Echoed back as Message.what, so one handler can tell the replies of different requests
	 * apart.
	 */
	public  int message;// 异步处理码

	public ThreadData(Handler handler) {
		this.handler = handler;
	}

	/**
	 * run reads the fields on the worker thread. Set them before this call and leave them
	 * unchanged while it runs.
	 */
	public void getJsons() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Concatenating with an empty string turns a null result into the text "null",
					// which the Loading handler tests for.
					String result = "" + Json.getjsons(url, nvps);
					Message msg = new Message();
					msg.what = message;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// 提示错误信息
					e.printStackTrace();
					Message msg = new Message();
					msg.what = message;
					msg.obj = "false";
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	public void getJsons1() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Sends the map fields as the POST data, in place of nvps.
					String result = "" + Json.submitDataByDoPost(map, url);
					Message msg = new Message();
					msg.what = message;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// 提示错误信息
					e.printStackTrace();
					Message msg = new Message();
					msg.what = message;
					msg.obj = "false";
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	public void getJson() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = "" + Json.getjsons(url);
					Message msg = new Message();
					msg.what = message;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = message;
					msg.obj = "false";
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/***
	 * 发送图像文件
	 */
	public void sendImg_photo(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					 // There is no concatenation here, so a null upload result is delivered as
					 // null.
					 String result = Json.uploadFile(file,url);
					Message msg = new Message();
					msg.what = message;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = message;
					msg.obj = "false";
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	public void sendImg_photos(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String result = Json.uploadFiles(imageItem,url);
					Message msg = new Message();
					msg.what = message;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = message;
					msg.obj = "false";
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	public void sendImage_photos(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					 String result = Json.uploadFile(image,url);
					Message msg = new Message();
					msg.what = message;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = message;
					msg.obj = "false";
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	public	void downloadimg(){
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The download methods send saveImg's result directly, with no "false"
				// substitution. Here obj is a Bitmap; below it is a list.
				Bitmap bt = saveImg.downloadImg(url);
				Message msg = new Message();
				msg.what = message;
				msg.obj = bt;
				handler.sendMessage(msg);
			}
		}).start();
	}
	public void downloadimgper(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Returns a list of maps from keys to Bitmaps, built from the imagesurl maps.
				List<Map<String, Bitmap>>  bts=saveImg.downloadImgper(imagesurl);
				Message msg = new Message();
				msg.what = message;
				msg.obj = bts;
				handler.sendMessage(msg);
			}
		}).start();
	}
	public void downloadimgs() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				 List<Bitmap> bts= saveImg.downloadImgs(image);
				Message msg = new Message();
				msg.what = message;
				msg.obj = bts;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
