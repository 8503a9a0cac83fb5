/*
 * Login and register screen, with two tabs in one activity. The tab buttons switch which panel
 * view is visible, and each panel controller (LoginInputPanel or RegisterPanel) is created the
 * first time its tab is shown. The activity subscribes to EventBus for LoginEvent. On login
 * success it either just finishes or opens the main screen, depending on the
 * key_nomarl_loginactivity extra. When that extra is absent, it also finishes every other activity
 * as it starts. Both controllers are released in onDestroy, and activity results are passed on to
 * the register controller.
 */
package com.dranonia.fabao.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dranonia.fabao.home.register.RegisterPanel;
import com.dranonia.fabao.publics.base.ActivityStack;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.widget.AlertDialogsButton;
import com.dranonia.im.imservice.event.LoginEvent;
import com.dranonia.im.login.LoginInputPanel;
import com.dranonia.mfc.R;

import de.greenrobot.event.EventBus;

public class LoginFabaoActivity extends BaseActivity implements
        View.OnClickListener {
    private Button loginButton;
    private Button registerButton;
    private View loginPanel;
    private View registerPanel;
    private RegisterPanel registerController;
    private LoginInputPanel loginController;
    /**
     * Read from the launching intent; it decides both whether other activities are closed at start
     * and what a successful login does.
     */
    private boolean fromNormalLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_fabao_activity);
        // The isRegistered check keeps EventBus from registering this instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fromNormalLogin = getIntent().getBooleanExtra(
                "key_nomarl_loginactivity", false);
        if (!fromNormalLogin) {
            // Finishes every activity in the stack except ones of this class, so this screen
            // becomes the root.
            ActivityStack.getInstance().finishAllExcept(this.getClass());
        }
        initViews();
        // The dialog only shows when the OTHER_DEVICE_LOGIN extra is true.
        showOtherDeviceLoginDialog();
    }

    private void showOtherDeviceLoginDialog() {
        boolean otherLogin = getIntent()
                .getBooleanExtra("OTHER_DEVICE_LOGIN", false);
        if(otherLogin) {
            AlertDialogsButton dialog = new AlertDialogsButton(false, getResources().getString(R.string.account_other_device_login));
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            dialog.setButtonListener(new LoginFabaoDialogButtonListener(this,dialog));
            dialog.show(getSupportFragmentManager(), "relogin");
        }
    }

    private void initViews() {
        loginPanel = findViewById(R.id.login_fabao);
        registerPanel = findViewById(R.id.register_fabao);

        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_register);

        // The login tab is shown first, which also creates loginController.
        this.showLoginTab();
        this.bindClickListeners();
    }

    private void bindClickListeners(){
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        ImageView loginOut = (ImageView) findViewById(R.id.login_out);
        loginOut.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_out:
                finish();
                break;
            case R.id.btn_login:
                showLoginTab();
                break;
            case R.id.btn_register:
                showRegisterTab();
                break;
        }
    }

    private void showLoginTab() {
        this.loginButton.setBackgroundResource(R.drawable.login_btn_bg_4);
        this.registerButton.setBackgroundResource(R.drawable.login_btn_bg_3);
        this.loginButton.setTextColor(getResources().getColor(R.color.white));
        this.registerButton.setTextColor(getResources().getColor(
                R.color.fabao_title_text_color));
        this.loginPanel.setVisibility(View.VISIBLE);
        this.registerPanel.setVisibility(View.GONE);
        // Created once and kept across tab switches, so text typed into the panel survives.
        if (loginController == null) {
            loginController = new LoginInputPanel(this, loginPanel);
        }
    }

    private void showRegisterTab() {
        this.loginButton.setBackgroundResource(R.drawable.login_btn_bg_1);
        this.registerButton.setBackgroundResource(R.drawable.login_btn_bg_2);
        this.loginButton.setTextColor(getResources().getColor(
                R.color.fabao_title_text_color));
        this.registerButton.setTextColor(getResources().getColor(R.color.white));
        this.loginPanel.setVisibility(View.GONE);
        this.registerPanel.setVisibility(View.VISIBLE);
        if (registerController == null) {
            registerController = new RegisterPanel(this, registerPanel);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Called by EventBus on the main thread. Both login-success values share one branch; every
     * other event is ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        switch (event) {
            case LOGIN_OK:
            case LOCAL_LOGIN_SUCCESS:
                if (fromNormalLogin) {
                    finish();
                } else {
                    startActivityToBase(new Intent(this, MainActivity_Fabao.class), true);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so no more login events arrive after destruction.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Each controller is released only if its tab was ever opened.
        if (loginController != null) {
            loginController.release();
        }

        if (registerController != null) {
            registerController.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedData) {
        super.onActivityResult(requestCode, resultCode, returnedData);
        // Every result is passed on to the register panel, but only if it has been created.
        if (registerController != null) {
            registerController.onActivityResult(requestCode, resultCode, returnedData);
        }
        // Request 109 closes this screen for any result code other than RESULT_CANCELED.
        if (resultCode != RESULT_CANCELED && requestCode == 109) {
            finish();
        }
    }

}
