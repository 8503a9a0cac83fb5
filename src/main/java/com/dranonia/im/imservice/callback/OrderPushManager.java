/*
 * Turns stored push messages into vibration, in-app refreshes and status-bar notifications, and
 * also sends order-list requests over the IM socket. A batch goes through handleMessages, then
 * handleMessage, which may vibrate, then dispatchMessage, which parses the JSON content according
 * to the message type. Each branch first checks whether the matching screen instance exists and is
 * visible. A visible screen is refreshed, and the notification is often still posted; a hidden one
 * is refreshed in the background and the user gets a notification. Notifications use the shared
 * ids NOTIFY_ID_ORDER_STATUS and NOTIFY_ID_GRAB_ORDER, except the failed-grab case, which uses the
 * order id.
 */
package com.dranonia.im.imservice.callback;

import android.app.Service;
import android.content.Intent;
import android.os.Vibrator;

import com.dranonia.config.AppConfig;
import com.dranonia.fabao.home.activity.GrabOrderActivity;
import com.dranonia.fabao.home.activity.MainActivity_Fabao;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.me.support.PushNotifier;
import com.dranonia.fabao.order.activity.GradOrderOkActivity;
import com.dranonia.fabao.order.activity.OrderDetailsActivity;
import com.dranonia.fabao.order.entity.OrderLaw;
import com.dranonia.fabao.order.entity.OrderPull;
import com.dranonia.fabao.order.fragment.OrderNewFragment;
import com.dranonia.fabao.order.notify.OrderNotifier;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.DB.entity.NotifySetting;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.imservice.codec.Base64Util;
import com.dranonia.mfc.R;

import java.util.List;

import org.json.JSONObject;

import com.google.gson.Gson;

public class OrderPushManager {
    /**
     * Created eagerly when the class loads, so every caller shares one instance and its cached
     * vibrator.
     */
    private static OrderPushManager INSTANCE = new OrderPushManager();
    public static OrderPushManager getInstance(){
        return INSTANCE;
    }

    /**
     * 逐条处理推送消息，只有第一条消息的 index 小于 0
     */
    public void handleMessages(List<MessageEntity> entities){
        // Passing i - 1 gives the first entity -1 and the rest 0, 1, 2 and so on. Only the first
        // message of a batch can therefore vibrate, and the same value is forwarded to
        // OrderNotifier as its index argument.
        for(int i = 0 ; i < entities.size(); i++){
            MessageEntity entity = entities.get(i);
            handleMessage(entity,i - 1);
        }
    }

    /**
     * 处理单条推送，index 小于 0 时按设置震动提示
     */
    public void handleMessage(MessageEntity entity, int index) {
        // Vibrates only when the vibrate setting is nonzero and the silent setting is zero. For
        // example, vibrate=1 with silent=1 gives no vibration, but the message is still
        // dispatched.
        if (index < 0) {
            NotifySetting settings = DBInterface.getInstance().getSettings();
            if (settings.getVibrate() != 0) {
                if (settings.getSilent() == 0) {
                    vibrateAlert();
                }
            }
        }
        dispatchMessage(entity, index);
    }

    /**
     * 根据类型分发处理
     */
    private void dispatchMessage(MessageEntity entity, int index) {
        // Either lookup may return null when that screen has not been created. Every use below
        // checks for null first.
        MainActivity_Fabao main = AppConfig.ActivityHelper.findInstance(MainActivity_Fabao.class);
        final OrderNewFragment orderList = AppConfig.ActivityHelper.findInstance(OrderNewFragment.class);
        String pushJson = entity.getContent();
        Logger.info(OrderPushManager.class, "服务器 push -----" + pushJson);
        Gson gson = new Gson();
        // Any exception here ends the handling of this one message with a log line: a JSON parse
        // error, a null field compared with equals, or a non-numeric orderId. It does not stop the
        // next message in a batch.
        try {
            switch (entity.getMsgType()) {
                case 33:
                    Logger.info(OrderPushManager.class, "通知律师抢单 " + pushJson);
                    OrderMsg orderMsg = gson.fromJson(pushJson, OrderMsg.class);
                    Intent orderPull = new Intent(IMApplication.getContext(),
                            GrabOrderActivity.class);
                    // Maps the case type to the tab index for GrabOrderActivity: "1" to 0, "4" to
                    // 1, "3" to 2, "2" to 3. Any other value adds no extra, and a null caseType
                    // throws and ends up in the catch below.
                    if (orderMsg.caseType.equals("1")) {
                        orderPull.putExtra("orderIndex", 0);
                    } else if (orderMsg.caseType.equals("4")) {
                        orderPull.putExtra("orderIndex", 1);
                    } else if (orderMsg.caseType.equals("3")) {
                        orderPull.putExtra("orderIndex", 2);
                    } else if (orderMsg.caseType.equals("2")) {
                        orderPull.putExtra("orderIndex", 3);
                    }
                    GrabOrderActivity grabOrder = AppConfig.ActivityHelper
                            .findInstance(GrabOrderActivity.class);
                    // When the grab screen is on top, it is refreshed and the notification is
                    // posted, and the method returns before the main page is touched. A hidden
                    // grab screen is refreshed and then falls through to the same notification
                    // plus the main-page updates.
                    if (grabOrder != null && AppConfig.ActivityHelper.isVisible(grabOrder)) {
                        OrderNotifier.getInstance().showOrderNotification(
                                IMApplication.getContext(),
                                OrderPushManager.NOTIFY_ID_GRAB_ORDER, orderPull,
                                "有新订单，快来抢单。",
                                IMApplication.getContext().getString(R.string.app_name),
                                index);
                        //更新数据
                        grabOrder.refreshData();
                        return;
                    } else if (grabOrder != null && !AppConfig.ActivityHelper.isVisible(grabOrder)) {
                        //更新数据
                        grabOrder.refreshData();
                    }
                    //页面没有显示，唯有靠notification来查看
                    OrderNotifier.getInstance().showOrderNotification(
                            IMApplication.getContext(),
                            OrderPushManager.NOTIFY_ID_GRAB_ORDER, orderPull,
                            "有新订单，快来抢单。",
                            IMApplication.getContext().getString(
                                    R.string.app_name),
                            index);
                    // Runs only when the grab screen was not visible, so main is asked to refresh
                    // and show its first marker.
                    if (main != null) {
                        main.refreshDelayed();
                        main.setShowOne(true);
                    }
                    break;
                case 34:
                    Logger.info(OrderPushManager.class, "律师抢单列表" + pushJson);
                    // A visible order list gets a notification and refreshOrders(2), then returns
                    // before the JSON is parsed. The main flag is not set on that path.
                    if (orderList != null
                            && AppConfig.ActivityHelper.isVisible(orderList)) {
                        Intent orderNewPull = new Intent(
                                IMApplication.getContext(),
                                OrderNewFragment.class);
                        OrderNotifier.getInstance().showOrderNotification(
                                IMApplication.getContext(),
                                OrderPushManager.NOTIFY_ID_ORDER_STATUS,
                                orderNewPull, "您的订单已有律师受理",
                                IMApplication.getContext().getString(
                                        R.string.app_name), index);
                        //刷新订单
                        orderList.refreshOrders(2);
                        return;
                    } else if (orderList != null
                            && !AppConfig.ActivityHelper.isVisible(orderList)) {
                        // 页面没有显示，唯有靠notification来查看
                        orderList.refreshOrders(2);
                    }
                    // Reached only when the order list is missing or hidden. Both grabStatus
                    // branches post the same text under NOTIFY_ID_ORDER_STATUS.
                    OrderLaw orderLaw = gson.fromJson(pushJson, OrderLaw.class);
                    if (orderLaw.grabStatus.equals("0")) {
                        Intent orderNewPull = new Intent(IMApplication.getContext(),
                                OrderNewFragment.class);
                        OrderNotifier.getInstance().showOrderNotification(
                                IMApplication.getContext(),
                                OrderPushManager.NOTIFY_ID_ORDER_STATUS,
                                orderNewPull, "您的订单已有律师受理",
                                IMApplication.getContext().getString(R.string.app_name), index);
                    } else {
                        Intent orderNewPull = new Intent(IMApplication.getContext(),
                                OrderNewFragment.class);
                        OrderNotifier.getInstance().showOrderNotification(
                                IMApplication.getContext(),
                                OrderPushManager.NOTIFY_ID_ORDER_STATUS,
                                orderNewPull, "您的订单已有律师受理",
                                IMApplication.getContext().getString(R.string.app_name), index);
                    }
                    if (main != null) {
                        main.setShowTwo(true);
                    }
                    break;
                case 35:
                    // Sets the shared global mode before the payload is parsed, so it changes even
                    // if parsing fails.
                    AppConfig.mode = 1;
                    Logger.info(OrderPushManager.class, "通知律师抢单结果 " + pushJson);
                    Intent fail = new Intent(IMApplication.getContext(),
                            GradOrderOkActivity.class);
                    OrderPull pull = gson.fromJson(pushJson, OrderPull.class);
                    String message = pull.grabMessage;
                    // A grabStatus of "2" goes to the generic order-update path and skips the
                    // failure notification below.
                    if (pull.grabStatus.equals("2")) {
                        String alertMsg = "您的订单有新动态";
                        notifyOrderUpdate(orderList, main, index, alertMsg);
                        return;
                    }
                    if (main != null) {
                        main.setShowTwo(true);
                    }
                    // 抢单失败
                    fail.putExtra("order_status", -1);
                    // The extras describe a failed grab for GradOrderOkActivity: status -1, empty
                    // order fields, the case end time and the ordering user's id.
                    fail.putExtra("order_id", "");
                    fail.putExtra("order", "");
                    fail.putExtra("order_time", pull.caseEtime);
                    fail.putExtra("show_type", 1);
                    fail.putExtra("user_id", pull.orderUserId);
                    // Uses the numeric order id as the notification id, so each failed order gets
                    // its own notification. An orderId that cannot be parsed throws and is logged
                    // by the catch.
                    OrderNotifier.getInstance().showOrderNotification(
                            IMApplication.getContext(),
                            Integer.parseInt(pull.orderId), fail, "抢单失败，订单已被抢。",
                            IMApplication.getContext().getString(
                                    R.string.app_name), index);
                    break;
                case 36:
                    Logger.info(OrderPushManager.class, "委托律师抢单 " + pushJson);
                    String alertMsg = "您有新的案件委托";
                    notifyOrderUpdate(orderList, main, index, alertMsg);
                    break;
                case 37:
                    Logger.info(OrderPushManager.class, "委托律师 受理订单 " + pushJson);
                    alertMsg = "您的订单已有律师受理";
                    notifyOrderUpdate(orderList, main, index, alertMsg);
                    break;
                case 38:
                    Logger.info(OrderPushManager.class, "委托律师 取消委托" + pushJson);
                    alertMsg = "用户撤销了委托订单";
                    notifyOrderUpdate(orderList, main, index, alertMsg);
                    break;
                case 39:
                    // Types 39, 40 and 43 hand the raw JSON and the index to PushNotifier and
                    // differ only in which of its methods is called.
                    new PushNotifier(pushJson, index).notifyMain(main);
                    break;
                case 40:
                    new PushNotifier(pushJson, index).showNotification();
                    break;
                case 41:
                    // Types 41 and 42 both set the global verbose flag and then post the same
                    // generic update text.
                    AppConfig.verbose = true;
                    message = "您的订单有新动态";
                    notifyOrderUpdate(orderList, main, index, message);
                    break;
                case 42:
                    AppConfig.verbose = true;
                    message = "您的订单有新动态";
                    notifyOrderUpdate(orderList, main, index, message);
                    break;
                case 43:
                    new PushNotifier(pushJson, index).showNotice();
                    break;
                case 44:
                    Logger.info(OrderPushManager.class, "订单咨询 回复推送 " + pushJson);
                    OrderDetailsActivity orderActivity = AppConfig.ActivityHelper
                            .findInstance(OrderDetailsActivity.class);
                    OrderPull replyPull = gson.fromJson(
                            pushJson, OrderPull.class);
                    // A reply for the order already on screen only refreshes that details page and
                    // posts nothing. A hidden page or a different order id falls through to the
                    // generic notification.
                    if (orderActivity != null
                            && AppConfig.ActivityHelper
                            .isVisible(orderActivity)) {
                        if (replyPull.orderId.equals(orderActivity.getOrderId())) {
                            orderActivity.refreshDetails();
                            return;
                        }
                    }
                    message = "您的订单有新动态";
                    notifyOrderUpdate(orderList, main, index, message);
                    break;
                default:
                    Logger.warn("ImorderManager", "未知类型推送" + entity.getContent());
                    break;
            }
        } catch (Exception e) {
            // Logs the raw content only. The exception itself is not logged or rethrown, so the
            // caller never sees the failure.
            Logger.error("IMOrderManager", "异常" + entity.getContent() + " == " + pushJson);
        }
    }

    /**
     * Shared by types 35 (status "2"), 36 to 38, 41, 42 and 44. It always posts the given message
     * under NOTIFY_ID_ORDER_STATUS, and it refreshes the order list whenever that list exists.
     */
    private void notifyOrderUpdate(OrderNewFragment orderList,
                                   MainActivity_Fabao main, int index, String message) {
        Intent fail;
        // When the list is visible, the message argument is shown. The main page flag is also not
        // set in that branch.
        if (orderList != null
                && AppConfig.ActivityHelper.isVisible(orderList)) {
            Intent orderNewPull = new Intent(
                    IMApplication.getContext(),
                    OrderNewFragment.class);
            OrderNotifier.getInstance().showOrderNotification(
                    IMApplication.getContext(),
                    OrderPushManager.NOTIFY_ID_ORDER_STATUS,
                    orderNewPull, message,
                    IMApplication.getContext().getString(
                            R.string.app_name), index);
            orderList.refreshOrders(2);
        } else {
            // Both routes end in the same notification. This branch also sets the main page's
            // second marker so the user sees the update there.
            if (orderList != null
                    && !AppConfig.ActivityHelper.isVisible(orderList)) {
                // 页面没有显示，唯有靠notification来查看
                orderList.refreshOrders(2);
            }
            fail = new Intent(IMApplication.getContext(), OrderNewFragment.class);
            OrderNotifier.getInstance().showOrderNotification(
                    IMApplication.getContext(),
                    OrderPushManager.NOTIFY_ID_ORDER_STATUS,
                    fail, message,
                    IMApplication.getContext().getString(
                            R.string.app_name), index);
            if (main != null) {
                main.setShowTwo(true);
            }
        }
    }

    /**
     * These fields are public, static and not final, so any code can reassign them. All
     * order-status notifications share 110 and all grab-order notifications share 111.
     */
    public static int NOTIFY_ID_ORDER_STATUS = 110;
    public static int NOTIFY_ID_GRAB_ORDER = 111;

    public void sendOrderRequest(int lawPlace, int caseType, int orderIndex) {
        sendOrderRequestWithText(lawPlace, caseType, orderIndex, "");
    }

    //获取订单列表
    public void sendOrderRequestWithText(int lawPlace, int caseType, int orderIndex, String content) {
        // The content is Base64 text. It is decoded and turned back into a String with the
        // platform default charset before it goes into the request JSON.
        byte[] decoded = Base64Util.getInstance().decode(content);
        JSONObject jsonObj = JsonRequestBuilder.getInstance().buildOrderListRequest(
                lawPlace, caseType, orderIndex, new String(decoded));
        // Sends the request as command 21 on the message service id. Sending is left to
        // IMSocketManager, and no reply is handled here.
        IMSocketManager.getInstance().sendRequest(jsonObj, MessageManager.SID_MSG, 21);
    }

    /**
     * Fetched lazily on the first alert and reused after that.
     */
    private Vibrator vibrator;

    private void vibrateAlert() {
        if (vibrator == null) {
            vibrator = (Vibrator) IMApplication.getContext().getSystemService(Service.VIBRATOR_SERVICE);
        }
        // In the Android vibrate pattern this means no delay, 200 ms on, 250 ms off, then 200 ms
        // on. A repeat index of -1 plays the pattern once.
        long[] pattern = new long[]{0, 200, 250, 200};
        vibrator.vibrate(pattern, -1);
    }

}
