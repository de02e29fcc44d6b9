/*
 * Requests and releases transient audio focus for media playback through one lazily created,
 * application-wide instance. The constructor builds an audio-focus change listener, media
 * attributes and, on Android O and later, a single AudioFocusRequest. requestFocus and
 * abandonFocus branch on the same SDK check, so the request object or listener used to gain focus
 * is the one used to release it. The listener's callback is empty, so losing focus elsewhere
 * causes no reaction here.
 */
package com.obralia.biuapp.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.obralia.biuapp.MyApplication;

/** 
* @ClassName: AudioFocusManager 
* @Description: 音频焦点管理
 */
public class AudioFocusManager
{
	public final String tag = AudioFocusManager.class.getSimpleName();
	public static AudioFocusManager instance = null;
	public Handler handler;
	public Context context = null;
	public AudioManager audioManager = null;
	public AudioManager.OnAudioFocusChangeListener focusChangeListener = null;
	public AudioAttributes audioAttributes = null;
	public AudioFocusRequest focusRequest=null;
	/** 
	* @Title:AudioFocusManager
	* @Description: 构造函数
	 */ 
	public AudioFocusManager(Context context)
	{
		// The no-argument Handler binds to the constructing thread's Looper, so the constructor
		// must run on a thread that has one; focus callbacks are delivered on it.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		
		this.context = context;
		this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		this.focusChangeListener = new AudioManager.OnAudioFocusChangeListener()
		{

			@Override
			public void onAudioFocusChange(int focusChange)
			{
			}
		};
		audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_MEDIA)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
				.build();
		// Below O focusRequest stays null, and both focus methods use the listener-based calls
		// instead.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
					.setWillPauseWhenDucked(true)
					.setAcceptsDelayedFocusGain(true)
					.setOnAudioFocusChangeListener(focusChangeListener, handler)
					.setAudioAttributes(audioAttributes)
					.build();
		}
	}

	/** 
	* @Title:getInstance
	* @Description: 获取单例
	 */ 
	public static AudioFocusManager getInstance()
	{
		if (instance == null)
		{
			synchronized (AudioFocusManager.class)
			{
				if (instance == null)
				{
					// Built with the application context, so the instance is not tied to any
					// single screen's lifetime.
					instance = new AudioFocusManager(MyApplication.getInstance());
				}
			}
		}
		return instance;
	}

	/** 
	* @Title:requestFocus
	* @Description: 获取焦点
	* @return 是否获取到
	 */ 
	public boolean requestFocus()
	{
		int res=0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			res=audioManager.requestAudioFocus(focusRequest);
		}else{
			res = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}
		// Returns true only for AUDIOFOCUS_REQUEST_GRANTED; since delayed gain is accepted on O
		// and later, a delayed result reports false.
		return res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	/** 
	* @Title:abandonFocus
	* @Description: 放弃焦点
	 */ 
	public void abandonFocus()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Must receive the same request object passed to requestAudioFocus for the system to
			// release that focus.
			audioManager.abandonAudioFocusRequest(focusRequest);
		}else{
			audioManager.abandonAudioFocus(focusChangeListener);
		}
	}
}
