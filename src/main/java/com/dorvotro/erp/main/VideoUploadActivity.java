/*
 * Previews a chosen video and uploads it. onCreate takes a video list and position from the
 * intent, or falls back to StaticUser.videopath, and shows a frame obtained from extractFrame. The
 * save click builds a File from videoPath and calls uploadVideo, which shows a progress dialog and
 * hands the file to a BackgroundWorker with message code 1009. uploadhand acts on that code: it
 * stores the returned URL in StaticUser.videopath and redraws the preview. videoPath is set only
 * when the intent supplied a list, and the play and save clicks do nothing while it is null.
 */
package com.dorvotro.erp.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotro.erp.video.VideoItem;
import com.dorvotro.erp.video.VideoListActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;

import java.io.File;
import java.util.ArrayList;

public class VideoUploadActivity extends BaseActivity implements View.OnClickListener {
	private ImageView fanhui, imview;
	private Button bt_pro_video;
	private TextView save;
	private ProgressDialog progressDialog;
	private String videoPath;
	private File file;

	WeakHandler uploadhand = new WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// This code must match messageWhat set in uploadVideo; messages with any other code
			// are ignored.
			if (msg.what == 1009) {
				String url = (String) msg.obj;
				// A null URL leaves the progress dialog showing and changes nothing.
				if (url != null) {
					progressDialog.dismiss();
					Toast.makeText(VideoUploadActivity.this, "视频上传成功", Toast.LENGTH_SHORT).show();
					StaticUser.videopath = url;
					// The preview is redrawn from the uploaded local file rather than the returned URL.
					imview.setImageBitmap(extractFrame(videoPath));
				}
			}
			return false;
		}
	});

	/**
	 * Returns a frame or null. Failures in setDataSource or frame extraction are caught and
	 * logged, and the retriever is released on every path.
	 */
	public Bitmap extractFrame(String path) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// 获取视频中的一帧图像
			bitmap = retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void uploadVideo() {
		progressDialog = ProgressDialog.show(this, "上传视频", "正在上传...请等待...");
		// Cancelling only dismisses the dialog; nothing here stops the worker.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		BackgroundWorker upload = new BackgroundWorker(uploadhand);
		upload.url = "http://www.server.example/mobile/fileupload";
		upload.messageWhat = 1009;
		// file must be assigned before this is called, which the save click does just before
		// calling it.
		upload.file = file;
		upload.uploadFile();
	}


	@Override
	protected void initData(Context context) {
		fanhui.setOnClickListener(this);
		bt_pro_video.setOnClickListener(this);
		imview.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	protected void initView(Context context) {
		fanhui = (ImageView) findViewById(R.id.fanhui);
		bt_pro_video = (Button) findViewById(R.id.pro_video);
		imview = (ImageView) findViewById(R.id.imview);
		save = (TextView) findViewById(R.id.save);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.fanhui: {
			finish();
			break;
		}
		case R.id.pro_video: {
			// 打开视频列表
			intent = new Intent(VideoUploadActivity.this, VideoListActivity.class);
			startActivity(intent);
			break;
		}
		// 视频显示
		case R.id.imview: {
			if (videoPath != null) {
				intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(videoPath);
				// The MIME type is fixed as video/mp4 whatever the file actually is.
				intent.setDataAndType(uri, "video/mp4");
				startActivity(intent);
			}
			break;
		}
		// 保存
		case R.id.save: {
			if (videoPath != null) {
				file = new File(videoPath);
				if (file == null) {
					file.mkdirs();
				}
				uploadVideo();
			}
			break;
		}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoupload);
		init(this);
		ArrayList<VideoItem> vilist = null;
		int position = 0;
		Bitmap bitmap;
		String path;
		// The "videoList" and "currentPosition" extras are optional; without the list, the
		// fallback path below is taken.
		vilist = (ArrayList<VideoItem>) getIntent().getSerializableExtra("videoList");
		position = getIntent().getIntExtra("currentPosition", 0);
		if (vilist != null) {
			// get throws if position is outside the list, including the default 0 with an empty
			// list.
			VideoItem videoItem = vilist.get(position);
			path = vilist.get(position).getPath();
			videoPath = path;
		} else {
			// On this path videoPath stays null, so play and save are ignored. If the static path
			// is also null, no preview is drawn.
			path = StaticUser.videopath;
			if (path == null) {
				return;
			}
		}
		bitmap = extractFrame(path);
		imview.setImageBitmap(bitmap);
	}


}
