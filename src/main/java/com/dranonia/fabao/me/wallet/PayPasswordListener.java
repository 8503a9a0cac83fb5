package com.dranonia.fabao.me.wallet;

import com.dranonia.fabao.home.view.MyPwdPayDialog;

/**
 * Puts the entered password into the withdrawal request and submits it. Dismissing without input
 * does nothing.
 */
class PayPasswordListener implements MyPwdPayDialog.OnPasswordListener
{

    final MeWithdrawController controller;

    PayPasswordListener(MeWithdrawController withdrawcontroller1)
    {

        controller = withdrawcontroller1;
    }

    @Override
	public void onPasswordDismiss(String s)
    {
    }

    @Override
	public void onPasswordInput(String s)
    {
        controller.enchashIn.password = s;
        controller.submitEnchash();
    }
}
