/*
 * Holds the data for one order in three parts: the order's details, its cancellation record and
 * its evaluation. Each part is a nested type with public fields. Details carries the case, payment
 * and reply-file fields plus a timeline of state changes. Its getOrderType turns the string status
 * into a drawable resource id and reads the logged-in user's type from UserSession for two of the
 * statuses. OrderScore turns its text scores into ints and treats missing text as 0.
 */
package com.dranonia.fabao.order.entity;

import android.text.TextUtils;

import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;

import java.util.List;

public class OrderDetails {
     public Details details;
     public OrderCancelrecord cancel;
     public OrderScore evaluate;

    /**
     * The nested types here are inner (non-static) classes, so each instance belongs to an
     * enclosing instance of the outer type.
     */
    public class Details{
        public String id;
        public String caseOrderid;
        public String caseLawyeraddr;
        public String caseLatitude;
        public String caseLink;
        public String casePhone;
        public String caseType;
        public String caseStyle;
        public String caseTitle;
        public String caseDescripe;
        public String caseRequrie;
        public String caseCountry;
        public String casePrivin;
        public String caseCity;
        public String caseArea;
        public String caseWorkyear;
        public String caseBtime;
        public String caseEtime;
        public String caseAddress;
        public String casePrecision;
        public String orderLawyeruid;
        public String caseIspublish;
        public String orderStatus;
        public String orderUseruid;
        public String orderSn;
        public String orderUserclose;
        public String orderEnsure;
        /**
         * The only numeric field in Details; it starts at 0 and keeps that value unless something
         * assigns it.
         */
        public int lawyerReply = 0;
        public String userName;
        public String userHeadlink;
        public List<OrderTime> orderState;
        public List<Replylink> caseReplylink;

        public String paidAward;
        public String paidOrderid;
        public String paidAwardtype;
        public String paidApplypaid;
        public String paidIsfree;

        public String smallType;
        public String[] interimChildrenText;

        /**
         * One entry of the orderState timeline: a state code and the time that state was reached,
         * both as text.
         */
        public class OrderTime{
            public String orderState;
            public String stateTime;
        }

        // 按订单状态返回对应的图标资源，未知状态返回0
        public int getOrderType() {
            // Every branch below replaces this starting icon. Each status is compared with the
            // literal on the left, so a null orderStatus falls through to the final else and
            // yields 0.
            int oderType = R.drawable.fabao_order_handle;
            if("1".equals(orderStatus)){
                oderType = R.drawable.fabao_order_norush;
            }else if("-1".equals(orderStatus)||"-2".equals(orderStatus)){
                oderType = R.drawable.fabao_order_cancel;
            }else if("0".equals(orderStatus)){
                oderType = R.drawable.fabao_order_over;
            }else if("10".equals(orderStatus)||"20".equals(orderStatus)){
                // Only statuses "10" and "20" consult the session, so other statuses work without
                // login info. For "10" both branches give the pay icon. For "20", user types 2 and
                // 3 get the back icon and every other type gets the handle icon; for example,
                // status "20" with user type 1 returns fabao_order_handle.
                if(UserSession.getInstance().getLoginInfo().getUserType() == 2 ||
                        UserSession.getInstance().getLoginInfo().getUserType() == 3){
                    if("10".equals(orderStatus)) {
                        oderType = R.drawable.fabao_order_pay;
                    }else if("20".equals(orderStatus)){
                        oderType = R.drawable.fabao_order_back;
                    }
                }else{
                    if("10".equals(orderStatus)) {
                        oderType = R.drawable.fabao_order_pay;
                    }else if("20".equals(orderStatus)){
                        oderType = R.drawable.fabao_order_handle;
                    }
                }
            }else if("3".equals(orderStatus)){
                oderType = R.drawable.fabao_order_tobeok;
            }else if("-3".equals(orderStatus)){
                oderType = R.drawable.fabao_order_be_overdue;
            }else if("5".equals(orderStatus)){
                // Status "5" shares the handle icon with status "20" for user types other than 2
                // and 3.
                oderType = R.drawable.fabao_order_handle;
            }else if("2".equals(orderStatus)){
                oderType = R.drawable.fabao_order_acceptance;
            }else{
                // Any status not listed above, such as "4" or an empty string, returns 0 rather
                // than a drawable id.
                oderType = 0;
            }
            return oderType;
        }

        public class Replylink{
            public String orderId;
            public String fileName;
            public String fileUrl;
            public String fileMark;
            public String fileLength;
            public String fileTime;
        }
    }


    public class OrderCancelrecord{
        public String id;
        public String cancelOrderid;
        public String cancelUid;
        public String cancelType;
        public String cancelTime;
        public String cancelRemark;
    }

    public class OrderScore{
        public String id;
        public String evaluateOrderid;
        public String evaluateUid;
        public String evaluateLevel;
        public String evaluateEfficiency;
        public String evaluateAttitude;
        public String evaluateLeavemsg;

        /**
         * Each getter returns 0 for null or empty text and otherwise parses the text as a decimal
         * int, so "5" gives 5, while text such as "4.5" makes Integer.parseInt throw
         * NumberFormatException.
         */
        public int getEvaluateLevel() {
            int temp = 0;
            if(!TextUtils.isEmpty(evaluateLevel)){
                temp = Integer.parseInt(evaluateLevel);
            }
            return temp;
        }
        public int getEvaluateEfficiency() {
            int temp = 0;
            if(!TextUtils.isEmpty(evaluateEfficiency)){
                temp = Integer.parseInt(evaluateEfficiency);
            }
            return temp;
        }
        public int getEvaluateAttitude() {
            int temp = 0;
            if(!TextUtils.isEmpty(evaluateAttitude)){
                temp = Integer.parseInt(evaluateAttitude);
            }
            return temp;
        }
    }
}
