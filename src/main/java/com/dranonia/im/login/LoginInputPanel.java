/*
 * Collects a user name and password, hands them to IMService's LoginManager, and shows the outcome
 * in an error line and the submit button. The form constructor binds IMService through
 * LoginServiceConnector. A click before the service arrives sets pendingLogin, and onServiceReady
 * replays the submit. Login and socket results come back over EventBus on the main thread and
 * re-enable the button. release must be called to unregister and unbind.
 */
package com.dranonia.im.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranonia.im.DB.sp.LoginSharedPrefs;
import com.dranonia.im.imservice.event.LoginEvent;
import com.dranonia.im.imservice.event.SocketEvent;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.session.ChatNavigator;
import com.dranonia.mfc.R;

import de.greenrobot.event.EventBus;

/**
 * The login form (user name = phone, password) of the login screen's login tab, and the
 * auto-login the main screen runs with the saved credentials. Logging in goes through
 * IMService's LoginManager; errors are shown under the form.
 */
public class LoginInputPanel implements View.OnClickListener {

    private final Activity activity;
    private EditText nameInput;
    private EditText pwdInput;
    private TextView errorText;
    private Button submit;
    private IMService imService;
    private IMServiceConnector connector;
    /**
     * Set when the user submits before IMService is bound; onServiceReady clears it and replays
     * the submit once.
     */
    private boolean pendingLogin;

    /** The login tab's form inside panel; binds IMService to log in with it. */
    public LoginInputPanel(Activity activity, View panel) {
        this.activity = activity;
        nameInput = (EditText) panel.findViewById(R.id.login_name);
        pwdInput = (EditText) panel.findViewById(R.id.login_pwd);
        errorText = (TextView) panel.findViewById(R.id.login_error);
        submit = (Button) panel.findViewById(R.id.login_submit);
        submit.setOnClickListener(this);
        // Only the name is prefilled; the saved password is used only by the auto-login path.
        LoginSharedPrefs.LocalLogin saved = LoginSharedPrefs.getInstance().getLocalLogin();
        if (saved != null) {
            nameInput.setText(saved.getUserName());
        }
        EventBus.getDefault().register(this);
        connector = new LoginServiceConnector(this);
        connector.connect(activity);
    }

    /** No form: the main screen logs in with the saved credentials (login(IMService)). */
    public LoginInputPanel(Activity activity, boolean showUi) {
        // Registers nothing and binds nothing, so the event handlers never fire and release does
        // nothing. The view fields stay null.
        this.activity = activity;
    }

    void onServiceReady(IMService service) {
        imService = service;
        if (pendingLogin) {
            pendingLogin = false;
            // Re-runs submit with the fields' current text, which goes through validation again.
            submit();
        }
    }

    /** Auto-login: the saved user name and password, when a password is saved. */
    public void login(IMService service) {
        LoginSharedPrefs.LocalLogin saved = LoginSharedPrefs.getInstance().getLocalLogin();
        // Without a saved password nothing is sent, and no event is posted from here.
        if (saved != null && !TextUtils.isEmpty(saved.getPassword())) {
            service.getLoginManager().login(saved.getUserName(), saved.getPassword());
        }
    }

    @Override
    public void onClick(View v) {
        submit();
    }

    private void submit() {
        // Only the name is trimmed; a password of spaces is sent as typed.
        String name = nameInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            errorText.setText(R.string.login_input_empty);
            return;
        }
        if (imService == null) {
            // The button stays enabled, so repeated clicks just set the flag again, and one login
            // is sent when the service arrives.
            pendingLogin = true;
            return;
        }
        errorText.setText(R.string.login_logining);
        // Stays disabled until a failure or success event re-enables it. Other LoginEvent values,
        // such as LOGINING, leave it disabled.
        submit.setEnabled(false);
        imService.getLoginManager().login(name, pwd);
    }

    public void onEventMainThread(LoginEvent event) {
        if (errorText == null) {
            return;
        }
        switch (event) {
            case LOGIN_AUTH_FAILED:
            case LOGIN_INNER_FAILED:
            case KICK_PC_FAILED:
                errorText.setText(ChatNavigator.getLoginErrorTip(event));
                submit.setEnabled(true);
                break;
            case LOGIN_OK:
            case LOCAL_LOGIN_SUCCESS:
                errorText.setText("");
                submit.setEnabled(true);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(SocketEvent event) {
        // Every SocketEvent except a successful address request is treated as a failure; for
        // example, CONNECT_MSG_SERVER_FAILED shows the network error tip.
        if (errorText != null && event != SocketEvent.REQ_MSG_SERVER_ADDRS_SUCCESS) {
            errorText.setText(ChatNavigator.getSocketErrorTip(event));
            submit.setEnabled(true);
        }
    }

    public void release() {
        // The isRegistered check makes repeated release calls harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (connector != null) {
            connector.disconnect(activity);
            // Nulling connector makes a second release skip the unbind.
            connector = null;
        }
    }
}
