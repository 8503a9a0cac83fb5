/*
 * Base for screens whose text field can be filled by voice dictation; it also builds a title bar
 * from type and asks for confirmation before leaving. onCreate only registers the speech utility.
 * A subclass must call initSpeech before startVoiceInput, because the recognizer, dialog, settings
 * and toast are created there. appendResult joins dictation fragments and appends them to
 * inputEdit when the last one arrives. Back presses go through confirmExit, which asks first when
 * edited is true.
 */
package com.dranonia.fabao.publics.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranonia.fabao.home.entity.JsonParser;
import com.dranonia.fabao.home.view.LoadingDialog;
import com.dranonia.fabao.home.widget.VoiceInputDialog;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.ui.widget.ActionDialog;
import com.dranonia.mfc.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBaserActivity extends BaseActivity {

    protected SpeechRecognizer recognizer;// 语音识别对象
    protected RecognizerDialog recognizerDialog;// 语音识别UI对象
    protected Toast toast;// 吐丝
    protected SharedPreferences preferences;// 语音识别设置对象

    /**
     * Target of dictated text; it must be set before a final result reaches appendResult.
     */
    public EditText inputEdit;

    private static String TAG = OrderBaserActivity.class.getSimpleName();

    /**
     * Selects the title in initTitleBar: 1 to 4 each map to a string, and any other value gives no
     * title.
     */
    protected int type;

    protected String lawyerPriceUrl = "http://api.lawservice.example/Advertisement/lawyer_price.html";
    protected String documentWritingUrl = "http://m.lawservice.example:18080/guide/documentwriting.html";// 文书代写
    protected String lawyerAttendanceUrl = "http://m.lawservice.example:18080/guide/lawyerAttendance.html";// 律师出勤
    protected String legalAdviceUrl = "http://m.lawservice.example:18080/guide/legalAdvice.html";// 法律顾问
    protected String litigationUrl = "http://m.lawservice.example:18080/guide/litigation.html";// 诉讼代理

    LoadingDialog loadingDialog;
    TextView titleView;

    /**
     * Dictation fragments keyed by their "sn" value. The linked map keeps arrival order for
     * joining, and startVoiceInput clears it.
     */
    protected HashMap<String, String> resultMap = new LinkedHashMap<String, String>();
    protected String engineType = "cloud";
    protected int errorCode = 0;

    protected InitListener initListener = new SpeechInitListener(this);
    protected RecognizerListener recognizerListener = new SpeechRecognizerListener(this);
    protected RecognizerDialogListener dialogListener = new DialogRecognizerListener(this);
    /**
     * Read by confirmExit to decide whether to ask before closing.
     */
    public boolean edited = false;
    /** The listening popup, shown over dialogParent while the recognizer hears. */
    VoiceInputDialog voiceDialog;
    View dialogParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so it comes before any initSpeech call made after super.onCreate.
        SpeechUtility.createUtility(this, SpeechConstant.APPID + "=" + this.getString(R.string.app_id));// 初始化识别对象
    }

    protected void initSpeech() {
        recognizer = SpeechRecognizer.createRecognizer(this, initListener);
        recognizerDialog = new RecognizerDialog(this, initListener);
        preferences = getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
        // A single toast reused by showToast, which only swaps its text and shows it again.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }

    protected void showToast(String text) {
        toast.setText(text);
        toast.show();
    }

    @Override
    protected void onResume() {
        // Analytics page tracking wraps the base lifecycle: it starts before super.onResume and
        // ends before super.onPause.
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart(TAG);
        super.onResume();
    }

    @Override
    protected void onPause() {
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover screens that never called initSpeech; cancel stops any session in
        // progress before destroy releases the recognizer.
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
        if (recognizerDialog != null) {
            recognizerDialog.dismiss();
        }
    }

    public void startVoiceInput() {
        // Clears earlier fragments and reapplies settings, so each session starts with the current
        // preferences.
        hideSoftKeyboard();
        resultMap.clear();
        setRecognizerParams();
        dialogParent = getWindow().getDecorView();

        // The preference defaults to true, which takes the recognizer path with
        // recognizerListener; false shows the built-in RecognizerDialog and a start toast.
        boolean iatShow = preferences.getBoolean(getString(R.string.pref_key_iat_show), true);
        if (!iatShow) {
            recognizerDialog.setListener(dialogListener);// 使用RecognizerDialog对象，显示自带的UI
            recognizerDialog.show();
            showToast(getString(R.string.text_begin));
        } else {
            errorCode = recognizer.startListening(recognizerListener);// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
            if (errorCode != ErrorCode.SUCCESS) {
                Logger.error("OrderBaser", "听写失败,错误码：" + errorCode);
            } else {
                Logger.error("OrderBaser", "开始说话了");
            }
        }
    }

    protected void initTitleBar() {
        titleView = (TextView) findViewById(R.id.chart_title);
        String title = null;
        // For example, type 3 gives the lvsichuqin string, while type 0 leaves title null, so the
        // view shows no text.
        if (2 == type) {
            title = getString(R.string.fabao_me_guans);
        } else if (1 == type) {
            title = getString(R.string.fabao_me_zixun);
        } else if (4 == type) {
            title = getString(R.string.wenshudaixie);
        } else if (3 == type) {
            title = getString(R.string.lvsichuqin);
        }
        titleView.setText(title);
        ImageView save = (ImageView) findViewById(R.id.chart_save);
        save.setVisibility(View.VISIBLE);
        save.setImageResource(R.drawable.fabao_order_fwzn);
        // The save icon is shown with a fixed image and handled by OpenFabaoListener; the back
        // arrow is handled by RetryClickListener.
        save.setOnClickListener(new OpenFabaoListener(this));
        ((ImageView) findViewById(R.id.iv_goback)).setOnClickListener(new RetryClickListener(this));
    }

    /**
     * 听写结果解析
     */
    protected void appendResult(RecognizerResult results, boolean isLast) {
        // The same result string is parsed twice: once by JsonParser for the text and once here
        // for its "sn" value.
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        try {
            JSONObject obj = new JSONObject(results.getResultString());
            // If parsing fails, sn stays null and the text is stored under the null key, which
            // LinkedHashMap allows.
            sn = obj.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A repeated sn overwrites its earlier text in place. For example, if sn "1" gives "hello
        // " and sn "2" gives "world", the joined result is "hello world".
        resultMap.put(sn, text);
        StringBuffer gridviewResult = new StringBuffer();
        for (String key : resultMap.keySet()) {
            gridviewResult.append(resultMap.get(key));// 听写结果
        }
        Logger.debug("OrderBase", gridviewResult.toString() + "==" + isLast);
        // Only the last result writes to the field: the joined text goes after whatever inputEdit
        // already holds, and the cursor moves to the end.
        if (isLast) {
            inputEdit.setText(inputEdit.getText() + gridviewResult.toString());
            inputEdit.setSelection(inputEdit.length());
        }
    }

    // 设置参数
    protected void setRecognizerParams() {
        // 设置语音识别引擎
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        // The reset with null just above clears earlier parameters, so only the values set below
        // apply.
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // 设置语言区域
        String language = preferences.getString("iat_language_preference", "mandarin");
        // The stored language defaults to "mandarin". Any value but "en_us" selects Chinese with
        // the stored value as the accent; "en_us" selects English and sets no accent.
        if (language.equals("en_us")) {
            // 设置语言
            recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            recognizer.setParameter(SpeechConstant.ACCENT, language);
        }
        // 设置语音前端点
        recognizer.setParameter(SpeechConstant.VAD_BOS, preferences.getString("iat_vadbos_preference", "4000"));
        // 设置语音后端点
        recognizer.setParameter(SpeechConstant.VAD_EOS, preferences.getString("iat_vadeos_preference", "1000"));
        // 设置标点符号
        recognizer.setParameter(SpeechConstant.ASR_PTT, preferences.getString("iat_punc_preference", "1"));
        // 设置音频保存路径
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
        // 设置听写结果是否动态修正
        recognizer.setParameter(SpeechConstant.ASR_DWA, preferences.getString("iat_dwa_preference", "0"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs confirmExit, and the event is still passed on to the base handler either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void confirmExit() {
        // With edits, a dialog with OK and No buttons appears and DialogCallbackListener receives
        // that dialog; without edits, the screen closes at once.
        if (edited) {
            ActionDialog.Builder builder = new ActionDialog.Builder(this);
            builder.setPositiveText(getString(R.string.btn_ok));
            builder.setNegativeText(getString(R.string.btn_no));
            builder.setMessage(getString(R.string.order_edit_no));
            ActionDialog confirmDialog = builder.create();
            confirmDialog.show();
            confirmDialog.setOnActionListener(new DialogCallbackListener(this, confirmDialog));
        } else {
            finish();
        }
    }
}
