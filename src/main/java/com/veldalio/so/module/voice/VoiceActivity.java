/*
 * Runs a one-shot voice query screen. On creation it checks connectivity, builds a speech
 * understander, applies setParam and starts listening; setParam must follow createUnderstander and
 * precede the first start. Replies arrive through mRecognizerListener, are posted to the UI thread
 * and parsed in analysisData, which either hands off to a website or app handler or opens another
 * activity and finishes this one. showVoiceIsTrue switches between the listening and failure
 * layouts, and onDestroy releases the understander.
 */
package com.veldalio.so.module.voice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.component.MainActivity;
import com.veldalio.so.ui.view.GifMovieView;
import com.veldalio.so.utility.LogUtils;
import com.veldalio.so.utility.NetworkUtils;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;

public class VoiceActivity extends BaseActivity {
	private static String LOG_TAG = "VoiceActivity";
	@BindView(R.id.include_ing)LinearLayout include_ing;
	@BindView(R.id.include_failure)RelativeLayout include_failure;
	@BindView(R.id.gif)GifMovieView gif;
	@BindView(R.id.voiceAction)Button voiceAction;

	private SpeechUnderstander mSpeechUnderstander;				// 语音理解对象（语音到语义）。
	/**
	 * Receives the understander's initialisation code; only non-zero codes are logged and nothing
	 * else reacts to them.
	 */
	private InitListener speechUnderstanderListener = new InitListener() {

		@Override
		public void onInit(int code) {
			if (code != 0) {
				LogUtils.d(LOG_TAG,"speechUnderstanderListener init() code = " + code);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voice_speechunderstand);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		// Without a network the understander is never created; hiding the action button keeps
		// onClick from reaching initSpeechUnderstander with a null field.
		if (NetworkUtils.isNetworkAvailable(this)) {
			mSpeechUnderstander = SpeechUnderstander.createUnderstander(VoiceActivity.this, speechUnderstanderListener);
			setParam();// 设置参数
			initSpeechUnderstander();
		}else {
			gif.setVisibility(View.GONE);
			voiceAction.setVisibility(View.GONE);
			showTip("请检查网络是否已连接");
		}
	}

	/**
	 * The action button goes through initSpeechUnderstander, so pressing it during a session stops
	 * that session and pressing it afterwards starts a new one.
	 */
	public void onClick(View view){
		switch (view.getId()){
			case R.id.voiceCloseImgBtn:
				finish();  //关闭语音界面
				break;
			case R.id.voiceAction:
				initSpeechUnderstander(); //重新识别
				break;
		}
	}
	/**
	 * Return code of the latest startUnderstanding call; the stop branch does not assign it.
	 */
	int ret = 0;
	public void initSpeechUnderstander(){
		if( mSpeechUnderstander.isUnderstanding()){//开始前检查状态
			mSpeechUnderstander.stopUnderstanding();
			LogUtils.i(LOG_TAG,"停止录音");
		}else {
			ret = mSpeechUnderstander.startUnderstanding(mRecognizerListener);
		}
		if(ret != 0){
			LogUtils.i(LOG_TAG,"听写失败,错误码：" + ret);
		}else {
			LogUtils.i(LOG_TAG,"语音开始");
		}
	}

	private SpeechUnderstanderListener mRecognizerListener = new SpeechUnderstanderListener(){

		@Override
		public void onResult(final UnderstanderResult result) {
			// Parsing the reply touches views and starts activities, so the work is posted to the
			// UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != result) {
						// 显示
						String text = result.getResultString();
						if (!TextUtils.isEmpty(text)) {
							analysisData(text);
						}
					} else {
						LogUtils.i(LOG_TAG,"识别结果不正确。");
						showVoiceIsTrue(false);
					}
				}
			});

		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			LogUtils.i(LOG_TAG,"结束说话");
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			LogUtils.i(LOG_TAG,"当前正在说话，音量大小：" + volume);
		}

		// Fires once the recorder is ready and switches to the listening layout.
		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			showVoiceIsTrue(true);
		}

		// Any recognition error switches to the failure layout, so the action button offers a
		// retry.
		@Override
		public void onError(SpeechError error) {
			int errorCode = error.getErrorCode();
			LogUtils.i(LOG_TAG,"onError Code："	+ errorCode);
			showVoiceIsTrue(false);
		}

		@Override
		public void onEvent(int eventType,int arg1, int arg2,Bundle obj) {
		}
	};

	/**
	 * Parses the reply twice: first as BaseVoice for rc, service and text, then as WebsiteVoice or
	 * AppVoice so the semantic slots are available. When rc is 0, a website result whose text
	 * starts with 打开, or any app result, goes to operate only if slots were parsed; otherwise this
	 * screen stays open. Every other case opens MainActivity with a fixed address when the text
	 * contains either fixed phrase, and otherwise opens InputSearchActivity with the text. Both of
	 * those paths then finish.
	 */
	private void analysisData(String result){
		BaseVoice baseVoice;
		Gson gson = new Gson();
		baseVoice = gson.fromJson(result, BaseVoice.class);
		Bundle bundle = new Bundle();
		// rc arrives as text and must be numeric, because Integer.parseInt throws
		// NumberFormatException otherwise.
		if(Integer.parseInt(baseVoice.getRc()) == 0){
			if(baseVoice.getService().equalsIgnoreCase(ServiceType.WEBSITE)&& baseVoice.getText().startsWith("打开")){
				WebsiteVoice websiteVoice = gson.fromJson(result, WebsiteVoice.class);
				if (websiteVoice.getSemantic().getSlots() != null) {
					websiteVoice.operate(this);
				}
			}else if(baseVoice.getService().equalsIgnoreCase(ServiceType.APP)){
				AppVoice appVoice = gson.fromJson(result, AppVoice.class);
				if (appVoice.getSemantic().getSlots() != null) {
					appVoice.operate(this);
				}
			}else if (baseVoice.getText().contains("打开示例搜索") || baseVoice.getText().contains("打开示搜")){
				bundle.putString("speechResult", "http://m.portal.example/");
				startActivity(MainActivity.class, bundle);
				finish();
			} else {
				// The text is passed with one trailing space appended; for the text abc the extra
				// is "abc ".
				bundle.putString("speechResult", baseVoice.getText() + " ");
				startActivity(InputSearchActivity.class, bundle);
				finish();
			}
		} else {
			if (baseVoice.getText().contains("打开示例搜索") || baseVoice.getText().contains("打开示搜")){
				bundle.putString("speechResult", "http://m.portal.example/");
				startActivity(MainActivity.class, bundle);
				finish();
			} else {
				bundle.putString("speechResult", baseVoice.getText() + " ");
				startActivity(InputSearchActivity.class, bundle);
				finish();
			}
		}
	}

	/**
	 * true shows the animation and the in-progress layout with the voice_ing label; false hides
	 * both and shows the failure layout with the voice_again label.
	 */
	private void showVoiceIsTrue(boolean is) {
		if (!is) {
			voiceAction.setText(getResources().getString(R.string.voice_again));
			gif.setVisibility(View.GONE);
			include_failure.setVisibility(View.VISIBLE);
			include_ing.setVisibility(View.GONE);
		} else {
			voiceAction.setText(getResources().getString(R.string.voice_ing));
			gif.setVisibility(View.VISIBLE);
			include_failure.setVisibility(View.GONE);
			include_ing.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 参数设置
	 */
	public void setParam(){
		// 设置语音听写
		mSpeechUnderstander.setParameter("domain", "iat");

		// 设置语言
		mSpeechUnderstander.setParameter("language", "zh_cn");

		// 设置区域
		mSpeechUnderstander.setParameter("accent","mandarin");

		//设置语音前端点:静音超时时间
		mSpeechUnderstander.setParameter("vad_bos","3000");

		//设置语音后端点:后端点静音检测时间
		mSpeechUnderstander.setParameter("vad_eos","1000");

		//设置标点符号
		mSpeechUnderstander.setParameter("asr_ptt","0");
	}

	/**
	 * cancel ends any running session before destroy releases the understander; the null check
	 * covers the no-network path.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != mSpeechUnderstander){
			mSpeechUnderstander.cancel();
			mSpeechUnderstander.destroy();
		}
	}
}
