/*
 * Shows a splash layout for about 600 ms, then on a background thread creates the app's storage
 * folders and picks the next screen. Saved preferences are read once in onCreate, and the thread
 * uses them to route. A first run goes to the guide screen. A remembered login with a user id and
 * token goes to the index screen. Anything else clears the saved credentials and goes to login.
 * Each route starts its target with FLAG_ACTIVITY_CLEAR_TOP and finishes the splash.
 */
package com.pribeza.marking.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.util.StringUtils;
import com.pribeza.marking.view.login.LoginManageActivity;

import java.io.File;
import java.io.IOException;

/**
 * 闪屏页面
 * 
 */
public class SplishActivity extends Activity {
	/**
	 * Captured on the UI thread before the splash thread starts; routing later reads these copies,
	 * not fresh preference values.
	 */
	private String  rememberTheUserName=null,commonUserId=null,apiAuthToken=null;
    /**
     * The wait loop sleeps in 100 ms steps, so a value that isn't a multiple of 100 rounds up: 650
     * gives seven sleeps, 700 ms.
     */
    protected int _splashTime = 600; // time to display the splash screen in ms
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splish);
		setTheme(R.style.AppTheme);
		ImmersionBar.with(this)
				.statusBarDarkFont(true)
				.transparentStatusBar()
				.transparentBar()
				.navigationBarDarkIcon(true)
				.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
				.init();

		rememberTheUserName=Common.getParam(SplishActivity.this, "RememberTheUserName");//记住密码ID 1表示记住 0 表示不记住
		commonUserId= Common.get(SplishActivity.this, "commonUserId");//获取用户ID
		apiAuthToken= Common.get(SplishActivity.this, "commonAuthToken");//获取token验证码

		Log.i("HDD","用户ID= "+commonUserId);
		Log.i("HDD","记住密码ID= "+rememberTheUserName);
		Thread splashTread = new Thread() {
			@Override
	    	public void run() {
	    		// An interrupt only ends the wait early; the finally block still creates folders
	    		// and routes, so the splash never stalls.
	    		try {
	    			//等待闪屏显示时间
	    			int waited = 0;
	    			while(waited < _splashTime) { 
	    				sleep(100);
	    				waited += 100;
	    			}
	    		} catch(InterruptedException e) {
	    			
				} finally {
					
					// Folders are created only when external storage is mounted; otherwise routing
					// goes ahead without them.
					if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
						File SDAllFolder=new File(FileUtils.FileSDAllFolder);
						if (!SDAllFolder.exists()) SDAllFolder.mkdirs();	
						
						// An empty .nomedia file keeps the Android media scanner from indexing
						// this folder tree, so cached images stay out of galleries; if creation
						// fails, only the trace is printed.
						File nomedia=new File(FileUtils.FileSDAllFolder+"/.nomedia");
						if (!nomedia.exists()){
							try {
								nomedia.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						File tagImageFolder=new File(FileUtils.FileCaCheImageFolder);
						if (!tagImageFolder.exists()) tagImageFolder.mkdirs();	
						
						File tagImageFolder2=new File(FileUtils.FileCaCheImage2Folder);
						if (!tagImageFolder2.exists()) tagImageFolder2.mkdirs();
						
						File markFolder=new File(FileUtils.FileCaCheMarkFolder);
						if (!markFolder.exists()) markFolder.mkdirs();
						
						File markavatarFolder=new File(FileUtils.FileCaCheAvatarFolder);
						if (!markavatarFolder.exists()) markavatarFolder.mkdirs();	
						
						File videoFolder=new File(FileUtils.FileSDVideoFolder);
						if (!videoFolder.exists()) videoFolder.mkdirs();	
						
				
						File tagCameraFolder=new File(FileUtils.FileCaCheCameraFolder);
						if (!tagCameraFolder.exists()) tagCameraFolder.mkdirs();	
						
						File appUpdatFolder=new File(FileUtils.FileUpdateFolder);
						if (!appUpdatFolder.exists()) appUpdatFolder.mkdirs();	
									
					}
					Intent mainIntent = new Intent();
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					//判断是否第一次运行程序
                    if(StringUtils.isEmpty(Common.getID(SplishActivity.this, "COMMON_USER_FRIST_START",false))){
                    	mainIntent.setClass(SplishActivity.this, GuideActivity.class);
                    	Common.removePreferenceNoId(SplishActivity.this, "commonUserId");
                    	Common.setUserParam(SplishActivity.this, "COMMON_USER_FRIST_START", "1");//跳转到引导页
						startActivity(mainIntent);
						finish();
					}else {
						// All four checks must pass: the remember flag must be exactly "1", and
						// both the user id and the token must be non-empty; a null flag falls to
						// the login branch.
						if (rememberTheUserName!= null && rememberTheUserName.equals("1")&& StringUtils.isNotEmpty(commonUserId)&& StringUtils.isNotEmpty(apiAuthToken)) {
							Common.setUserParam(SplishActivity.this, "COMMON_USER_IS_LOGIN_LOAD", "1");
							mainIntent.setClass(SplishActivity.this, IndexActivity.class);
							Common.setUserParam(SplishActivity.this, "COMMON_USER_LOGIN_START", "");//跳转到主页
							startActivity(mainIntent);
							finish();
						} else {
							// Clearing id, password, name and token here means the login screen
							// starts with no saved account.
							Common.setUserParam(SplishActivity.this, "COMMON_USER_IS_LOGIN_LOAD", "1");
							//清空保存下来的用户ID、密码
							Common.setParam(SplishActivity.this, "commonUserId", "");
							Common.setParam(SplishActivity.this, "commonUserPassword", "");
							Common.setParam(SplishActivity.this, "commonUserName", "");
							Common.setParam(SplishActivity.this, "commonAuthToken", "");
							Common.setUserParam(SplishActivity.this, "COMMON_USER_LOGIN_START", "");//跳转到登录界面
							mainIntent.setClass(SplishActivity.this, LoginManageActivity.class);
							startActivity(mainIntent);
							finish();
						}
					}
					  
				}
	    	}
		};
		splashTread.start();
	}
	@Override
	protected void onResume() {
		super.onResume();	
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Asks for garbage collection each time the splash pauses, which happens as it hands off
		// to the next screen.
		System.gc();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is answered with false and never reaches the superclass, so its default
		// back handling is not started from the splash.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
