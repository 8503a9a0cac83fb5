/*
 * Fills the lawyer authentication screen from the check object in the server response. An empty
 * lawyerCertLink stops after a toast. Otherwise the certificate thumbnail comes from the tempImg
 * cache or is downloaded through ApiRequest to pathHandler, and the name, skills, work start,
 * office, bank and certificate fields are set from check. A missing getString key raises
 * JSONException, which stops filling at that field and is only printed. The optString fields fall
 * back to empty.
 */
package com.dranonia.fabao.me.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.api.ApiRequest.ApiCallback;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.fabao.publics.logging.StorageManager;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class LawyerInfoCallback implements ApiCallback
{
    final MeLawyerAnthenticateActivity activity;

    LawyerInfoCallback(MeLawyerAnthenticateActivity lawyerAnthenticateActivity)
    {
        activity = lawyerAnthenticateActivity;
    }

    @Override
    public void onSuccess(int code, int errCode, String message, JSONObject result)
    {
        try
        {
            // 1、取得本次检查实体check
            JSONObject check = result.getJSONObject("check");
            // 2、认证照片的链接
            activity.lawyerCertLink = check.getString("lawyerCertLink");
            // With an empty certificate link, the progress indicator is dismissed and only a toast
            // is shown.
            if (TextUtils.isEmpty(activity.lawyerCertLink))
            {
                activity.dismissProgress();
                ToastUtil.showReusableToast(activity, activity.getString(R.string.auth_info_not_full));
            }
            else
            {
                // The spinner is dismissed before the fields are filled, so a JSON error below
                // leaves the screen partly filled with no spinner.
                activity.dismissProgress();
                // The cache name is the link text after its first underscore, as in
                // AuthImageClickListener, but it is looked up under tempImg instead of orgTempImg.
                String url = activity.lawyerCertLink.substring(activity.lawyerCertLink.indexOf("_") + 1);
                String tempImgDir = StorageManager.getInstance().getDirPath("tempImg");
                final String filePath = tempImgDir + File.separator + url;

                File tmpImg = new File(filePath);
                if (tmpImg.exists())
                {
                    // Clearing the background and the image resource leaves only the loaded
                    // picture in the view.
                    activity.avatarView.setBackgroundResource(0);
                    activity.avatarView.setImageResource(0);
                    ImageLoader.getInstance().displayImage("file:///" + filePath, activity.avatarView);
                    // avatarPath is set here only in the cached case. After a download, the
                    // handler receiving the result sets it.
                    activity.avatarPath = filePath;
                }
                else
                {
                    ApiRequest request = new ApiRequest();
                    request.downloadImage(activity, activity.lawyerCertLink, "5", 5, activity.pathHandler, "1",
                            "tempImg");
                }
                // 3、真实姓名
                activity.nameView.setText(check.getString("lawyerRealName"));
                // 4、律师职业领域
                String skills = check.getString("lawyerSkill");
                // The skill list arrives as a JSON array string: the outer brackets and all quotes
                // are removed, so ["civil","tax"] becomes civil,tax.
                String usefulSkills = skills.substring(1, skills.length() - 1).replaceAll("\"", "");
                activity.skillView.setText(usefulSkills);
                // 5、从业时间
                DateFormatter df = new DateFormatter();
                // Only the first 7 characters of DateFormatter's output are shown.
                activity.workTimeView.setText(df.format(check.getString("lawyerWorktime")).substring(0, 7));
                // 6、办公地址（省/市）
                TextView workingAreaView = (TextView) activity.findViewById(R.id.working_area);
                // Province and city are joined by a space, and either one may be absent without
                // raising an error.
                workingAreaView.setText(check.optString("lawyerOfficeAddprovince", "") + " "
                        + check.optString("lawyerOfficeAddcity", ""));
                // 7、所属事务所
                activity.officeView.setText(check.getString("lawyerOffice"));
                // 8、事务所电话
                activity.officePhoneView.setText(check.getString("lawyerOfficePhone"));
                // 9、事务所地址
                activity.officeAddressView.setText(check.getString("lawyerOfficeAdd"));
                // 10、结算卡卡号
                String bankNumber = check.getString("lawyerBankcode");
                // Shows the first and last four digits around a fixed run of asterisks, so
                // 1234567812345678 becomes 1234***********5678. A number shorter than 4 characters
                // leaves the view unchanged.
                if (bankNumber.length() >= 4)
                    activity.bankCodeView.setText(bankNumber.substring(0, 4) + "***********"
                            + bankNumber.substring(bankNumber.length() - 4));
                // 11、开户行
                activity.bankNameView.setText(check.getString("lawyerBankname"));
                // 12、执业证编号
                activity.certCodeView.setText(check.getString("lawyerCertcode"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
