/*
 * Drives the register form. Tapping the type row opens LoginUserTypeActivity for a result, and the
 * hosting activity must forward onActivityResult here so the chosen type is stored and shown.
 * Submit checks phone and password, asks for a type if none is set, builds a JSON request and runs
 * registerUser through TaskExecutor. A RegisterCallback then calls onRegistered, which logs in, or
 * onFailed, which shows the error and re-enables submit.
 */
package com.dranonia.fabao.home.register;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.ui.activity.LoginUserTypeActivity;
import com.dranonia.mfc.R;
import com.dranonia.net.task.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The register tab's form: phone, password, optional name and the user type chosen on
 * LoginUserTypeActivity. Sends the server's registerUser operation, then logs in with the new
 * account.
 */
public class RegisterPanel implements View.OnClickListener {

    /** Request code of LoginUserTypeActivity. */
    public static final int REQUEST_USER_TYPE = 110;
    /**
     * Indexed by user type: 0 personal, 1 enterprise, 2 lawyer. onActivityResult uses the returned
     * type as the index.
     */
    static final int[] TYPE_TEXT = {R.string.register_type_personal, R.string.register_type_enterprise,
            R.string.register_type_lawyer};

    final Activity activity;
    final EditText phoneInput;
    final EditText pwdInput;
    final EditText nameInput;
    final TextView typeText;
    final TextView errorText;
    final Button submit;
    /**
     * Stays -1 until a type comes back from LoginUserTypeActivity; submit will not send while it
     * is negative.
     */
    int userType = -1;

    public RegisterPanel(Activity activity, View panel) {
        this.activity = activity;
        phoneInput = (EditText) panel.findViewById(R.id.register_phone);
        pwdInput = (EditText) panel.findViewById(R.id.register_pwd);
        nameInput = (EditText) panel.findViewById(R.id.register_name);
        typeText = (TextView) panel.findViewById(R.id.register_usertype);
        errorText = (TextView) panel.findViewById(R.id.register_error);
        submit = (Button) panel.findViewById(R.id.register_submit);
        typeText.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the type row and the submit button carry this listener, so any other id means
        // submit.
        if (v.getId() == R.id.register_usertype) {
            activity.startActivityForResult(new Intent(activity, LoginUserTypeActivity.class), REQUEST_USER_TYPE);
        } else {
            submit();
        }
    }

    /** The type chosen on LoginUserTypeActivity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_USER_TYPE && resultCode == Activity.RESULT_OK && data != null) {
            // A result without the extra reads as 0, the personal type.
            userType = data.getIntExtra("userType", 0);
            typeText.setText(TYPE_TEXT[userType]);
        }
    }

    private void submit() {
        // The phone is trimmed, but the password is sent exactly as typed, spaces included.
        String phone = phoneInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            errorText.setText(R.string.login_input_empty);
            return;
        }
        // With no type chosen, the form opens the type screen instead of sending, and the user
        // must submit again after choosing.
        if (userType < 0) {
            activity.startActivityForResult(new Intent(activity, LoginUserTypeActivity.class), REQUEST_USER_TYPE);
            return;
        }
        JSONObject req = new JSONObject();
        try {
            req.put("phone", phone);
            req.put("password", pwd);
            req.put("name", nameInput.getText().toString().trim());
            req.put("userType", userType);
        } catch (JSONException e) {
            return;
        }
        // Stays disabled after a success too; only onFailed enables it again.
        submit.setEnabled(false);
        TaskExecutor.getInstance(activity).executeSoap("registerUser", req.toString(),
                new RegisterCallback(this, phone, pwd), true, activity);
    }

    /** The account exists: log in with it (LoginFabaoActivity moves on when the login succeeds). */
    void onRegistered(String phone, String pwd) {
        errorText.setText(R.string.login_logining);
        // Logs in with the same phone and password that the registration request carried.
        LoginManager.getInstance().login(phone, pwd);
    }

    void onFailed(String message) {
        submit.setEnabled(true);
        errorText.setText(message);
    }

    public void release() {
    }
}
