/*
 * Receives the pay password from MyPwdPayDialog for MeWithdrawController; dismissing does nothing,
 * while an entered password is stored in the request before the withdrawal is submitted.
 */
package com.dranonia.fabao.me.wallet;

import com.dranonia.fabao.home.view.MyPwdPayDialog;

class PayPasswordListener implements MyPwdPayDialog.OnPasswordListener
{

    final MeWithdrawController controller;

    PayPasswordListener(MeWithdrawController controller)
    {

        this.controller = controller;
    }

    @Override
	public void onPasswordDismiss(String password)
    {
    }

    @Override
	public void onPasswordInput(String password)
    {
        controller.enchashIn.password = password;
        controller.submitEnchash();
    }
}
