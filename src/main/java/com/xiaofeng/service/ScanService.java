/*
 * Runs a background service that reads scan data from a serial device, broadcasts each read, and
 * drives two LEDs through CommonApi GPIO calls. onCreate opens the port and, only if it opened,
 * starts a reader thread that loops while bExit is true. The thread turns each chunk into a UTF-8
 * string and hands it to mHandler on the main thread, which sends two broadcasts and plays a beep.
 * armScanner and fd_open light the scan window and start rn1, which turns both LEDs off about
 * three seconds later unless a scan has set g_redLedOn. A screen receiver switches the LEDs with
 * the display, and onDestroy stops the loop, closes the port and releases the player.
 */
package com.xiaofeng.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.zyapi.CommonApi;

import com.xiaofeng.androidframework.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ScanService extends Service {
	private String dataStr;
	private byte[] RevBuf;
	private int fd = -1;
	/**
	 * Loop flag for the reader thread. It is volatile so that the thread sees onDestroy clear it.
	 * It is set true only when openCom returns a positive descriptor.
	 */
	private volatile boolean bExit = false;
    private static CommonApi m_commApi = null;
    /**
     * GPIO numbers are kept as strings and parsed with Integer.parseInt at each use.
     */
    private static String redLED = "78";
    private static String greenLED = "86";
    public static BeepPlayer mBeepPlayer;
    /**
     * Set by each received scan. While it is true, rn1 leaves the LEDs on when its countdown ends.
     */
    static boolean g_redLedOn = false;
    /**
     * Seconds counted by rn1. fd_open and each scan reset it to 0.
     */
    static int g_greenLedOnCnt = 0;
    static Handler mHandler2 = new Handler();
    /**
     * fd_open posts this once, and it then reposts itself every 1000 ms. Its first three runs move
     * the count 0→1, 1→2 and 2→3. The fourth run, about 3 s in, sees 3, turns both LEDs off unless
     * g_redLedOn is set, resets the count and stops reposting.
     */
    static Runnable rn1 = new Runnable(){
        @Override
        public void run() {
            if(g_greenLedOnCnt>=3){
                if(!g_redLedOn){
                    m_commApi.setGpioDir(Integer.parseInt(greenLED), 1);
                    m_commApi.setGpioOut(Integer.parseInt(greenLED), 0);
                    m_commApi.setGpioDir(Integer.parseInt(redLED), 1);
                    m_commApi.setGpioOut(Integer.parseInt(redLED), 0);
                }
                mHandler2.removeCallbacks(rn1);
                g_greenLedOnCnt = 0;
            }else{
                g_greenLedOnCnt++;
                mHandler2.postDelayed(rn1, 1000);
            }
        }
    };

    private List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();//所有app
	
	ScreenReceiver screenReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		fd_func();
		// This player, not mBeepPlayer, is the one mHandler starts after each scan. onDestroy
		// releases it.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.beep);
        super.onCreate();
	}
	
	MediaPlayer mediaPlayer;
    // 动态注册锁屏广播
    private void registerReceiver() {
        // 1.定义广播接收者,监听屏幕解锁
        screenReceiver = new ScreenReceiver();
        // 2.过滤It should be registered using the Context.registerReceiver() method rather then declaring in the manifest file.
        IntentFilter filter = new IntentFilter();
        // 屏幕亮屏
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // 屏幕灭屏
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // 屏幕解锁
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // 3.注册
        registerReceiver(screenReceiver, filter);
    }
    
	@Override
	public void onDestroy() {
    	 // 4.注销(一般在onDestory中注销)
        unregisterReceiver(screenReceiver);
        // Clearing the flag ends the reader loop once its current read returns. The port is then
        // closed and any pending scan messages are dropped.
        bExit = false;
        if (fd > 0) {
            m_commApi.closeCom(fd);
            fd = -1;
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
		super.onDestroy();
	}

	

	class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen off drives both LED outputs to 0, and screen on drives both to 1.
            if (action.equals(Intent.ACTION_SCREEN_OFF))//灭屏时关闭灯
            {
                m_commApi.setGpioDir(Integer.parseInt(greenLED), 1);
                m_commApi.setGpioOut(Integer.parseInt(greenLED), 0);
                m_commApi.setGpioDir(Integer.parseInt(redLED), 1);
                m_commApi.setGpioOut(Integer.parseInt(redLED), 0);
            }else if(action.equals(Intent.ACTION_SCREEN_ON)){
                m_commApi.setGpioDir(Integer.parseInt(greenLED), 1);
                m_commApi.setGpioOut(Integer.parseInt(greenLED), 1);
                m_commApi.setGpioDir(Integer.parseInt(redLED), 1);
                m_commApi.setGpioOut(Integer.parseInt(redLED), 1);
            }
        }
    }

	/**
	 * Setup called from onCreate. It opens the serial device and starts the reader only on a
	 * positive descriptor. It then sets the LEDs, registers the screen receiver and builds the
	 * BeepPlayer.
	 */
	private void fd_func() {
    	 m_commApi = new CommonApi();
          fd = m_commApi.openCom("/dev/ttyMT1", 9600, 8, 'N', 1);
          if (fd > 0) {
              bExit = true;
              Revthread();
          }else{
          	bExit = false;
          }
          
          fd_close();
          registerReceiver();
        mBeepPlayer = new BeepPlayer(this);
        // The constructor has already run reload. This second call builds a player only if the
        // first attempt left none and sound is now enabled.
        mBeepPlayer.reload();
        
          Vibrator myVibrator =(Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
	}
	
	/**
	 * Works on red first, then green. Each LED is switched to input and read, the code waits 100
	 * ms, and the LED is set back to output at 1. The values read are discarded. The caller is
	 * blocked for about 200 ms.
	 */
	public static void fd_close()
	{
		m_commApi.setGpioDir(Integer.parseInt(redLED),0);
    	m_commApi.getGpioIn(Integer.parseInt(redLED));
    	try {
            Thread.sleep(100);
    	} catch (InterruptedException e) {
            e.printStackTrace();
    	}
    	m_commApi.setGpioDir(Integer.parseInt(redLED),1);
    	m_commApi.setGpioOut(Integer.parseInt(redLED),1);
    	m_commApi.setGpioDir(Integer.parseInt(greenLED), 0);
    	m_commApi.getGpioIn(Integer.parseInt(greenLED));
    	try {
            Thread.sleep(100);
    	} catch (InterruptedException e) {
            e.printStackTrace();
    	}
    	m_commApi.setGpioDir(Integer.parseInt(greenLED),1);
    	m_commApi.setGpioOut(Integer.parseInt(greenLED), 1);
	}

	/**
	 * Arms the scanner for one read: the LEDs show the scan window (fd_open) and go out about 3 s
	 * later. Does nothing before the service has opened the device API.
	 */
	public static void armScanner() {
		if (m_commApi != null) {
			fd_open();
		}
	}

	/**
	 * Sleeps about 200 ms in total on the calling thread. It leaves red at output 1 and green at
	 * output 0, then clears the scan flag and the counter. rn1 is removed before it is posted, so
	 * repeated calls never run two countdowns at once.
	 */
	public static void fd_open() {
        m_commApi.setGpioDir(Integer.parseInt(redLED), 1);
        m_commApi.setGpioOut(Integer.parseInt(redLED), 1);
    	try {
            Thread.sleep(100);
    	} catch (InterruptedException e) {
            e.printStackTrace();
    	}
        m_commApi.setGpioDir(Integer.parseInt(greenLED), 0);
    	m_commApi.getGpioIn(Integer.parseInt(greenLED));
    	try {
            Thread.sleep(100);
    	} catch (InterruptedException e) {
            e.printStackTrace();
    	}
        m_commApi.setGpioDir(Integer.parseInt(greenLED), 1);
    	m_commApi.setGpioOut(Integer.parseInt(greenLED),0);
        g_redLedOn = false;
        g_greenLedOnCnt = 0;
        mHandler2.removeCallbacks(rn1);
        mHandler2.post(rn1);
    }

	private void Revthread() {
        new Thread() {
            @Override
            public void run() {
                int ret;
                while (bExit) {
                	// A fresh buffer is used on each pass, and readComEx is given a limit of 512.
                	byte[] RevBufTmp = new byte[513];
                    ret = m_commApi.readComEx(fd, RevBufTmp, 512, 0, 0);
                    // A result of zero or less means nothing was read. The thread waits 1 s and
                    // retries for as long as bExit holds.
                    if (ret <= 0) {
                        Log.d("", "read failed!!!! ret:"+ret);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else {
                    	// Copies only the ret bytes that were read, so the string leaves out the
                    	// unused buffer space.
                    	RevBuf = new byte[ret];
                    	System.arraycopy(RevBufTmp, 0, RevBuf, 0, ret);
                    	try {
                    		dataStr = new String(RevBuf,"utf-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
			            if(dataStr!=null)
			            {
			            	
			            	// what = 1 selects the scan case in mHandler. The message carries the
			            	// string to the main looper, where the broadcasts and playback happen.
			            	Message msg = mHandler.obtainMessage(1);
							msg.obj = dataStr;
							msg.sendToTarget();
			            }
                    }
                }
            }
        }.start();
    }

    /**
     * Created with the no-argument constructor while the service is constructed, so it runs on the
     * main looper.
     */
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String str = (String) msg.obj;
				if(str!="")
				{
					Intent intent = new Intent();
					Intent intentQS = new Intent();
					// The same trimmed code goes out under two actions, each under the extra key
					// "code".
					intent.setAction("com.qs.scancode");//qs
					intentQS.setAction("com.zkc.scancode");
					intent.putExtra("code",str.trim());
					intentQS.putExtra("code",str.trim());
					intent.putExtra("code",str.trim());
					intentQS.putExtra("code",str.trim());
					Log.e("", "扫描信息："+str);
					sendBroadcast(intent);
					sendBroadcast(intentQS);
					// Marks a scan: rn1's countdown restarts from 0, and when it ends the LEDs
					// stay on.
					ScanService.g_greenLedOnCnt = 0;
					ScanService.g_redLedOn = true;
					if (mediaPlayer != null) {
						mediaPlayer.start();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	 @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	     return super.onStartCommand(intent, flags, startId);
	}
	
}
