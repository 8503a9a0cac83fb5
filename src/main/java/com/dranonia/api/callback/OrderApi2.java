/*
 * Builds and sends the order-related SOAP requests. Each method mutates the caller's request
 * entity, usually by stamping it with the current UserSession token, then serializes it to JSON
 * with one shared Gson. It then hands the JSON to TaskExecutor together with an operation name and
 * a callback from this package. Those callbacks keep this instance as owner and read its
 * package-visible gson field to parse replies. Because the request objects are changed in place,
 * the caller sees the token set or cleared after the call returns.
 */
package com.dranonia.api.callback;

import android.content.Context;
import android.os.Handler;

import com.dranonia.fabao.home.entity.FreeOrder;
import com.dranonia.fabao.home.entity.OrderForm;
import com.dranonia.fabao.home.entity.OrderMoney;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.home.entity.OrderSn;
import com.dranonia.fabao.home.entity.PayPwd;
import com.dranonia.fabao.home.entity.SkillId;
import com.dranonia.fabao.home.entity.SkillIdResult;
import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.order.entity.Authentication;
import com.dranonia.fabao.order.entity.OrderD;
import com.dranonia.fabao.order.entity.OrderDelLaw;
import com.dranonia.fabao.order.entity.OrderDetails;
import com.dranonia.fabao.order.entity.OrderLaw;
import com.dranonia.fabao.order.entity.OrderPayNum;
import com.dranonia.fabao.order.entity.OrderRevoke;
import com.dranonia.fabao.order.entity.RAuthentication;
import com.dranonia.fabao.order.entity.UploadWeb;
import com.dranonia.fabao.order.entity.UserOrder;
import com.dranonia.fabao.order.entity.UserOrderPay;
import com.dranonia.im.session.UserSession;
import com.dranonia.net.task.ResultCallback;
import com.dranonia.net.task.TaskExecutor;
import com.google.gson.Gson;

import java.util.List;

/**
 * 订单相关接口
 */
public class OrderApi2 {

    private Context context;
    private TaskExecutor client;
    /**
     * Package-private rather than private so callback classes in this package can parse replies
     * with owner.gson. One instance serves every request made through this object.
     */
    Gson gson;

    /**
     * The executor is obtained from TaskExecutor.getInstance with the given context. The same
     * context is passed again on every request below.
     */
    public OrderApi2(final Context context) {
        this.context = context;
        this.client = TaskExecutor.getInstance(this.context);
        this.gson = new Gson();
    }

    // 保存订单
    public void saveOrder(final OrderForm orderForm, final String xml,
                          final ResultCallback<String> callback) {
        // The image list is nulled before serialization so it is left out of the JSON body, since
        // Gson omits null fields by default. The xml argument is not read.
        orderForm.setImglist(null);
        orderForm.setUserToken(UserSession.getInstance().getToken());
        final String object = this.gson.toJson(orderForm);
        this.client.executeSoap("saveOrder", object,
                new SaveOrderCallback(this, callback),
                false, this.context);
    }

    // 保存临时订单
    public void saveInterimOrder(final OrderForm orderForm, final String xml,
                                 final ResultCallback<OrderSn> callback) {
        orderForm.setImglist(null);
        orderForm.setUserToken(UserSession.getInstance().getToken());
        final String object = this.gson.toJson(orderForm);
        // Same body preparation as saveOrder. The reply goes to OrderSnCallback, typed for an
        // OrderSn result.
        this.client.executeSoap("saveInterimOrder", object,
                new OrderSnCallback(this, callback),
                false, this.context);
    }

    // 获取用户订单
    public void getUserOrder(final UserOrder userOrder,
                             final ResultCallback<List<OrderMsg>> callback,
                             final boolean isShow) {
        userOrder.setUserToken(UserSession.getInstance().getToken());
        // The operation type is fixed to "1" on every call, overwriting whatever value the caller
        // set.
        userOrder.optType = "1";
        final String obj = this.gson.toJson(userOrder);
        this.client.executeSoap("getUserOrder", obj,
                new OrderListCallback(this, callback),
                isShow, this.context);
    }

    // 图片上传
    public void uploadImage(final UploadImg img,
                            final ResultCallback<UploadWeb.Upload> callback) {
        img.setUserToken(UserSession.getInstance().getToken());
        // Sends the image object itself rather than JSON. The same img reference is also given to
        // UploadWebCallback for use when the reply arrives.
        this.client.executeUpload(img, new UploadWebCallback(this, img,
                callback), this.context);
    }

    // 验证用户支付密码是否正确
    public void verifyPayPassword(final PayPwd contactsInfo, final ResultCallback<String> callback) {

        contactsInfo.setUserToken(UserSession.getInstance().getToken());
        final String object = this.gson.toJson(contactsInfo);
        // The reply goes to RawCallback, matching the String result type this method declares.
        this.client.executeSoap("verifyPayPassword", object, new RawCallback(
                        this, callback),
                false, this.context);
    }

    // 发布免费订单
    public void getFreeMakeOrder(final FreeOrder order, final ResultCallback<FreeOrder> callback) {
        order.setUserToken(UserSession.getInstance().getToken());
        final String object = this.gson.toJson(order);
        // Uses executeSoapWithDialog, so no isShow flag is passed. The same applies to the other
        // WithDialog calls below.
        this.client.executeSoapWithDialog("getFreeMakeOrder", object, new FreeOrderCallback(this, callback), this.context);
    }

    // 短信模板查询
    public void smsTemplateResponse(final String smsContent, final ResultCallback<String> callback) {
        // The SMS content is sent as given: it is not wrapped in an entity, not serialized with
        // Gson and carries no user token.
        this.client.executeSoapWithDialog("smsTempletRespose", smsContent, new RawResultCallback(this, callback), this.context);
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetails(final OrderD detail, final ResultCallback<OrderDetails> callback, final Handler handler) {
        detail.setUserToken(UserSession.getInstance().getToken());
        final String obj = this.gson.toJson(detail);
        // The caller's Handler is passed to HandlerCallback along with the result callback, so the
        // reply can reach both.
        this.client.executeSoap("getOrderDetails", obj,
                new HandlerCallback(this, handler, callback), false,
                this.context);

    }

    /**
     * 获取抢单律师信息
     */
    public void getGraborderLawyer(final OrderDelLaw delLaw,
                                   final ResultCallback<OrderLaw> callBack, final boolean isShow) {
        delLaw.setUserToken(UserSession.getInstance().getToken());
        final String obj = this.gson.toJson(delLaw);
        // The caller's isShow flag is forwarded unchanged to executeSoap.
        this.client.executeSoap("getGraborderLawyer", obj,
                new OrderLawCallback(this, callBack), isShow, this.context);
    }

    /**
     * 确认抢单订单
     */
    public void confirmGraborderOrder(final OrderDelLaw delLaw,
                                      final ResultCallback<OrderDelLaw> callback) {
        delLaw.setUserToken(UserSession.getInstance().getToken());
        final String obj = this.gson.toJson(delLaw);
        this.client.executeSoapWithDialog("confirmGraborderOrder", obj,
                new ConfirmGraborderCallback(this, callback), this.context);
    }

    // 用户确认订单
    public void userConfirmOrder(final UserOrderPay pay, final ResultCallback<String> callback) {
        pay.setUserToken(UserSession.getInstance().getToken());
        final String object = this.gson.toJson(pay);
        // Unlike most methods here, this passes a literal true in the isShow position.
        // getOrderPaid and checkAuthentication do the same.
        this.client.executeSoap("userConfirmOrder", object,
                new UserConfirmCallback(this, callback), true, this.context);
    }

    // 用户取消支付
    public void userCancelPayment(final OrderRevoke order, final ResultCallback<String> callback) {
        order.setUserToken(UserSession.getInstance().getToken());
        final String object = this.gson.toJson(order);
        this.client.executeSoapWithDialog("userCancelPayment", object,
                new CancelPaymentCallback(this, callback), this.context);
    }

    // 支付状态查询
    public void getOrderPaid(final OrderD order,
                             final ResultCallback<OrderPayNum> callback) {
        order.setUserToken(UserSession.getInstance().getToken());
        final String object = this.gson.toJson(order);
        this.client.executeSoap("getOrderPaid", object,
                new OrderPaidCallback(this, callback), true, this.context);
    }

    // 用户取消订单
    public void userCancelOrder(final OrderD order, final ResultCallback<String> callback) {
        order.setUserToken(UserSession.getInstance().getToken());
        final String object = this.gson.toJson(order);
        this.client.executeSoapWithDialog("userCancelOrder", object,
                new CancelOrderCallback(this, callback), this.context);
    }

    // 获取免费单金额
    public void getFreeMoney(final OrderMoney money, final boolean isShow,
                             final ResultCallback<OrderMoney> callback) {
        money.setUserToken(UserSession.getInstance().getToken());
        final String object = this.gson.toJson(money);
        this.client.executeSoap("getFreeMoney", object,
                new FreeMoneyCallback(this, callback), isShow, this.context);
    }

    // 认证审核
    public void checkAuthentication(final Authentication authentication,
                                    final ResultCallback<RAuthentication> callback) {
        authentication.setUserToken(UserSession.getInstance().getToken());
        final String object = this.gson.toJson(authentication);
        // The operation is named "isCheck", and the reply is parsed into an RAuthentication by
        // AuthCheckCallback.
        this.client.executeSoap("isCheck", object, new AuthCheckCallback(
                this, callback), true, this.context);
    }

    /**
     * 获取最低价格，不携带用户信息
     */
    public void getLowerValue(final OrderMoney money, final boolean isShow,
                              final ResultCallback<OrderMoney> callback) {
        // Token and uid are both nulled, so with Gson's default settings neither key appears in
        // the JSON. For example, an OrderMoney carrying a token and uid is sent without them, and
        // the caller's object keeps the nulls afterwards.
        money.setUserToken(null);
        money.setUserUid(null);
        final String object = this.gson.toJson(money);
        this.client.executeSoap("getLowerValue", object,
                new LowerValueCallback(this, callback),
                isShow, this.context);
    }

    // 获取领域子集
    public void getSkillChildrenList(final SkillId id, final boolean isShow, final ResultCallback<SkillIdResult> callback) {
        // No token is set here, so the JSON carries whatever token field the SkillId already has.
        final String object = this.gson.toJson(id);
        this.client.executeSoap("getSkillChildrenList", object,
                new SkillIdCallback(this, callback), isShow, this.context);
    }
}
