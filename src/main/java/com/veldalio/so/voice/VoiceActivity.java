/*
 * Runs one voice-query screen. It creates a speech understander, sets it up for Mandarin dictation
 * with silence timeouts and starts listening as soon as the screen opens. Results are posted to
 * the UI thread and read from JSON as BaseVoice, then as a service-specific subclass, and most
 * paths end by starting another screen and finishing this one. Listener callbacks switch the
 * layout between a listening view and a retry view. onDestroy cancels and destroys the
 * understander, which is created only in onCreate.
 */
package com.veldalio.so.voice;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldalio.so.R;
import com.veldalio.so.ui.BaseActivity;
import com.veldalio.so.ui.MainActivity;
import com.veldalio.so.ui.SearchInputActivity;
import com.veldalio.so.view.GifMovieView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class VoiceActivity extends BaseActivity 
{

    /* 语义理解对象（语音到语义）。 */
    private SpeechUnderstander mSpeechUnderstander;

    private static String LOG_TAG = VoiceActivity.class
            .getSimpleName();
    
    /**
     * Shown only together with the GIF. showVoiceIsTrue swaps it with include_failure.
     */
    private LinearLayout include_ing;
    private RelativeLayout  include_failure;
    private GifMovieView gif;
    private Button  voiceAction;
    
    /* 初始化监听器 */
    private InitListener speechUnderstanderListener = new InitListener() {
        // Only a nonzero init code is logged.
        @Override
        public void onInit(int code) {
            if (code != 0) {
                Log.d(LOG_TAG, "speechUnderstanderListener init() code = "
                        + code);
            }
        }
    };
    /**
     * Holds the value of the last startUnderstanding call. A stop leaves it unchanged, so the log
     * after a stop reports the earlier start.
     */
    int ret = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.voice_speechunderstand);
        initView();

        // Must exist before setParam and initSpeechUnderstander run, because both call into it.
        mSpeechUnderstander = SpeechUnderstander.createUnderstander(this,
                speechUnderstanderListener);

        // 设置参数
        setParam();
        initSpeechUnderstander();
    }

    private void initView() {
        include_ing = (LinearLayout)findViewById(R.id.include_ing);
        include_failure = (RelativeLayout)findViewById(R.id.include_failure);
        gif = (GifMovieView)findViewById(R.id.gif);
        voiceAction = (Button) findViewById(R.id.voiceAction);
    }

    /**
     * 点击事件
     * @param view
     */
    public void onClick(View view) {
    	// The voice icon closes the screen, and the action button starts or stops listening.
    	switch (view.getId()) {
        case R.id.voice_icon:
    		finish();
			break;
    	case R.id.voiceAction: 
    		initSpeechUnderstander();
    		break;
        }
    }

    /**
     * 开始录音
     */
    public void initSpeechUnderstander() {
        // 如果上一次尚未停止监听，则停止
        if (mSpeechUnderstander.isUnderstanding()) {
            // A running session is stopped instead of a new one being started, so the action
            // button works as a toggle.
            mSpeechUnderstander.stopUnderstanding();
            Log.i(LOG_TAG,"停止录音");
        } else {
             ret = mSpeechUnderstander.startUnderstanding(mRecognizerListener);
        }
        if (ret != 0) {
            Log.i(LOG_TAG,"听写失败,错误码：" + ret);
        } else {
            Log.i(LOG_TAG,"语音开始");
        }
    }

    /**
     * 语义识别监听器。
     */
    private SpeechUnderstanderListener mRecognizerListener = new SpeechUnderstanderListener() {

        @Override
        public void onResult(final UnderstanderResult result) {
            // Parsing, view changes and activity starts are run on the UI thread, whichever thread
            // delivers the result.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != result) {
                        String text = result.getResultString();
                        // An empty result string is skipped with no change to the layout.
                        if (!TextUtils.isEmpty(text)) {
                            analysisData(text);
                        }
                    } else {
                    	Log.i(LOG_TAG,"识别结果不正确。");
                    	showVoiceIsTrue(false);
                    }
                }
            });
        }

        @Override
        public void onVolumeChanged(int volume) {
        	Log.i(LOG_TAG,"当前正在说话，音量大小：" + volume);
        }

        @Override
        public void onEndOfSpeech() {
        	Log.i(LOG_TAG,"结束说话");
        }

        @Override
        public void onBeginOfSpeech() {
            showVoiceIsTrue(true);
        }

        @Override
        public void onError(SpeechError error) {
        	int errorCode = error.getErrorCode();
			Log.i(LOG_TAG,"onError Code："+ errorCode);
	    	showVoiceIsTrue(false);
	    	// Every error first switches to the retry layout, and only these two codes also show a
	    	// dialog.
	    	if(errorCode == 10118 || errorCode == 20006) {
	    		new AlertDialog.Builder(VoiceActivity.this)
    			.setMessage(getResources().getString(R.string.voicefailure))
    			.setPositiveButton("确定", null)
    			.show();
	    	}
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 参数设置
     */
    public void setParam() {
    	// 设置参数
    	mSpeechUnderstander.setParameter("domain", "iat");
    	// 设置语言
    	mSpeechUnderstander.setParameter("language", "zh_cn");
    	// 设置语言区域
    	mSpeechUnderstander.setParameter("accent", "mandarin");
    	
    	// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
    	mSpeechUnderstander.setParameter("vad_bos", "3000");
    	
    	// 设置语音后端点:后端点静音检测时间，单位ms，即用户停止说话多长时间内即认为不再输入， 自动停止录音
    	mSpeechUnderstander.setParameter("vad_eos", "1000");
    	
    	// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
    	mSpeechUnderstander.setParameter("asr_ptt", "0");
    }

    /**
     * 解析NDL数据
     * @param result
     */
    private void analysisData(String result) {
		// A new mapper is made for each result. Unknown properties are ignored, so one JSON string
		// can be read as BaseVoice and again as a subclass.
		ObjectMapper objectMapper = new ObjectMapper();
		// 忽略实体类中没有的属性
		objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			// This first pass only picks the branch from rc, service and text. The subclass is
			// read later from the same string.
			BaseVoice columnDetails = objectMapper.readValue(result, BaseVoice.class);
			Bundle bundle = new Bundle();
			// rc is held as text and parsed as an int. Any value other than zero goes to the same
			// home-or-search choice as an unmatched service.
			if(Integer.parseInt(columnDetails.getRc()) == 0) {
				// 如果是开网址
				if(columnDetails.getService().equalsIgnoreCase(ServiceType.WEBSITE) && columnDetails.getText().startsWith("打开")) {
					// A website result whose text lacks the opening prefix misses this branch and
					// the APP check, and becomes a search.
					WebsiteVoice websiteVoice = objectMapper.readValue(result, WebsiteVoice.class);
					// With no slots nothing happens, and the screen stays open.
					if (websiteVoice.getSemantic().getSlots() != null) {
						websiteVoice.operate(VoiceActivity.this);
					}
				}
				// 如果是开应用
				else if(columnDetails.getService().equalsIgnoreCase(ServiceType.APP)) {
					AppVoice appVoice = objectMapper.readValue(result, AppVoice.class);
					if (appVoice.getSemantic().getSlots() != null) {
						appVoice.operate(VoiceActivity.this);
					}
				}
				else {
					// 打开首页，否则将识别文本作为搜索词
					if(columnDetails.getText().contains("打开中国搜索") || columnDetails.getText().contains("打开国搜")) {
						// Either opening phrase sends the fixed home address to MainActivity
						// instead of searching.
						bundle.putString("speechResult","http://m.searchportal.example/");
						startActivity(MainActivity.class, bundle);
						finish();
					}
					else {
						// The recognized text with one trailing space becomes the search input.
						bundle.putString("speechResult", columnDetails.getText()+" ");
						startActivity(SearchInputActivity.class, bundle);
						finish();
					}
				}
			}else {
				// 打开首页，否则将识别文本作为搜索词
				if(columnDetails.getText().contains("打开中国搜索") || columnDetails.getText().contains("打开国搜")) {
					bundle.putString("speechResult","http://m.searchportal.example/");
					startActivity(MainActivity.class, bundle);
					finish();
				}
				else {
					bundle.putString("speechResult", columnDetails.getText()+" ");
					startActivity(SearchInputActivity.class, bundle);
					finish();
				}
			}
		} catch (IOException e) {
			// A parse failure only prints the trace, and the screen keeps its layout.
			e.printStackTrace();
		}
	}
    
    /**
	 * 录音失败展示
	 * 如果录音成功为True否则为false
	 */
	private void showVoiceIsTrue(boolean voiceIsTrue) {
			 // Each branch sets all four views, so the two layouts never show at once.
			 if(!voiceIsTrue) {
			voiceAction.setText(getResources().getString(R.string.voice_again));
			gif.setVisibility(View.GONE);
			include_failure.setVisibility(View.VISIBLE);
			include_ing.setVisibility(View.GONE);
		}else {
			voiceAction.setText(getResources().getString(R.string.voice_end));
			gif.setVisibility(View.VISIBLE);
			include_failure.setVisibility(View.GONE);
			include_ing.setVisibility(View.VISIBLE);
		}
	}
    

	@Override
    protected void onDestroy() {
        super.onDestroy();

        // 退出时释放连接
        mSpeechUnderstander.cancel();
        // Runs after cancel, so any running session ends before the understander is released.
        mSpeechUnderstander.destroy();
    }
	
    @Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below for the analytics agent.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
