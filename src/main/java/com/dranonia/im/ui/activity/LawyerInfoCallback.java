/*
 * Fills the user detail screen with fetched lawyer information. It stores the result on the
 * activity and copies each field into the views and the activity's userPersonal record. It updates
 * contactEntity only where the values differ. Only a changed name or sex sets the activity's
 * modified flag, and SaveUserInfoTask checks that flag before writing contactEntity back. The
 * total score string, parsed as a double, drives the rating display and decides whether the
 * look-evaluate view can be clicked.
 */
package com.dranonia.im.ui.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dranonia.fabao.order.entity.me.MeLawyerUserInfoOut;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.ui.callback.LawyerInfoLoader;
import com.dranonia.mfc.R;

class LawyerInfoCallback implements LawyerInfoLoader.LawyerInfoCallback {
    final UserInfoDetailActivity activity;

    LawyerInfoCallback(UserInfoDetailActivity userInfoDetailActivity) {
        this.activity = userInfoDetailActivity;
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public void onLawyerInfo(MeLawyerUserInfoOut lawyerInfo) {
        this.activity.lawyerInfo = lawyerInfo;
        this.activity.refreshLawyerViews();
        this.activity.setHeadImage(lawyerInfo.userInfo.lawyerHeadLink);
        this.activity.userPersonal.setAvatar(this.activity.avatarUrl);
        // The fetched name is applied only when it is non-empty and differs from the current one.
        // An empty name never overwrites the stored name.
        if (!(this.activity.contactEntity.getName().equals(lawyerInfo.userInfo.lawyerName) || lawyerInfo.userInfo.lawyerName.length() == 0)) {
            this.activity.contactEntity.setName(lawyerInfo.userInfo.lawyerName);
            this.activity.nameView.setText(lawyerInfo.userInfo.lawyerName);
            this.activity.userPersonal.setName(lawyerInfo.userInfo.lawyerName);
            this.activity.modified = true;
        }
        if (this.activity.contactEntity.getSex() != lawyerInfo.userInfo.sex) {
            // Sex code 1 shows one label and any other value shows the other.
            this.activity.sexView.setText(lawyerInfo.userInfo.sex == 1 ? "男" : "女");
            this.activity.contactEntity.setSex(lawyerInfo.userInfo.sex);
            this.activity.modified = true;
        }
        String skill;
        // An empty skill array keeps the old skill text. A formatted string is applied only when
        // it differs from what userPersonal holds.
        if (lawyerInfo.userInfo.lawyerSkill.length > 0) {
            skill = this.activity.formatSkills(lawyerInfo.userInfo.lawyerSkill);
            if (!this.activity.userPersonal.getSkill().equals(skill)) {
                this.activity.userPersonal.setSkill(skill);
                this.activity.skillView.setText(skill);
            }
        }
        // The area is always rebuilt as province-city-area; for example, parts A, B and C give
        // "A-B-C".
        skill = new StringBuilder(String.valueOf(lawyerInfo.userInfo.lawyerProvince)).append("-").append(lawyerInfo.userInfo.lawyerCity).append("-").append(lawyerInfo.userInfo.lawyerArea).toString();
        this.activity.userPersonal.setArea(skill);
        this.activity.areaView.setText(skill);
        // The certificate here and the office below overwrite only when non-empty, so a blank
        // value keeps what is already shown.
        if (!TextUtils.isEmpty(lawyerInfo.userInfo.lawyerCert)) {
            this.activity.certView.setText(lawyerInfo.userInfo.lawyerCert);
            this.activity.userPersonal.setCert(lawyerInfo.userInfo.lawyerCert);
        }
        // An empty description is skipped. A new one updates the contact's description but does not set
        // modified.
        if (!(TextUtils.isEmpty(lawyerInfo.userInfo.lawyerDes) || lawyerInfo.userInfo.lawyerDes.equals(this.activity.contactEntity.getDesc()))) {
            this.activity.contactEntity.setDesc(lawyerInfo.userInfo.lawyerDes);
            this.activity.descView.setText(new StringBuilder(String.valueOf(this.activity.descPrefix)).append(lawyerInfo.userInfo.lawyerDes).toString());
            this.activity.userPersonal.setDesc(lawyerInfo.userInfo.lawyerDes);
        }
        if (!TextUtils.isEmpty(lawyerInfo.userInfo.lawyerOffice)) {
            this.activity.userPersonal.setOffice(lawyerInfo.userInfo.lawyerOffice);
            this.activity.officeView.setText(lawyerInfo.userInfo.lawyerOffice);
        }
        // userPersonal stores the work years as the bare number, for example "5", while the view
        // wraps the number in label text.
        this.activity.userPersonal.setWorkYears(new StringBuilder(String.valueOf(lawyerInfo.userInfo.lawyerWorktime)).toString());
        this.activity.workYearsView.setText(new StringBuilder("执业年限：").append(lawyerInfo.userInfo.lawyerWorktime).append("年").toString());
        // The score is shown as received, with a suffix added, before the code knows whether it
        // parses.
        this.activity.scoreView.setText(new StringBuilder(String.valueOf(lawyerInfo.userInfo.evaluate.totleScore)).append("分").toString());
        try {
            double score = Double.parseDouble(lawyerInfo.userInfo.evaluate.totleScore);
            this.activity.showRating(score);
            // A score of exactly 0 greys out and disables the look-evaluate view and returns
            // before any listener is attached. Any other score attaches the activity as the click
            // listener and enables the view.
            if (score == 0.0d) {
                this.activity.lookEvaluateView.setTextColor(this.activity.getResources().getColor(R.color.gray));
                this.activity.lookEvaluateView.setClickable(false);
                this.activity.lookEvaluateView.setText(this.activity.getString(R.string.userinfo_unlook_evaluate));
                return;
            }
            this.activity.lookEvaluateView.setOnClickListener(this.activity);
            this.activity.lookEvaluateView.setTextColor(this.activity.getResources().getColorStateList(R.drawable.userinfo_look_evaluate_text_selector));
            this.activity.lookEvaluateView.setClickable(true);
            this.activity.lookEvaluateView.setText(this.activity.getString(R.string.userinfo_look_evaluate_text));
        } catch (Exception e) {
            // A null or non-numeric score resets the rating to 0 and leaves the look-evaluate view
            // in whatever state it already had.
            this.activity.showRating(0.0d);
            Logger.debug("评分解析错误");
        }
    }
}
