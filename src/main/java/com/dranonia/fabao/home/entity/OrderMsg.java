/*
 * Serializable order list row whose methods turn the string-coded caseType and orderStatus into an
 * icon resource or a label for display. getType and getStrType share one mapping for types 1 to 4.
 * getOrderType maps status codes to status badges, and for codes 10 and 20 it also checks the
 * logged-in user's role. Every comparison puts the literal first, so a null code falls through to
 * the default.
 */
package com.dranonia.fabao.home.entity;

import com.dranonia.im.application.IMApplication;
import com.dranonia.im.session.UserSession;
import com.dranonia.mfc.R;

import java.io.Serializable;

/**<p>概述: 订单列表列表实体类. </p>
 *
 */
public class OrderMsg implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String caseDetails; //详情
    public String caseOrderid; //订单号
    public int caseImg; 
    public int getType(){
    //1:2:3:4
    	int img = R.drawable.lvshichuqin;
	    		if ("3".equals(caseType)) {
					 //律师出勤
	    			img = R.drawable.lvshichuqin;
				}else if ("1".equals(caseType)) {  
					 //法律咨询
	    			img = R.drawable.falvzixun;
				}else if("4".equals(caseType)){
					//文书代写
					img = R.drawable.wenshudaixie;
				}else if ("2".equals(caseType)) {
					 //打官司
					img = R.drawable.daguansi;
				}
	    	return img;
    }
    
    
    public String getStrType(){
        //1:2:3:4
            String img="";
                if ("3".equals(caseType)) {
                     //律师出勤
                    img = IMApplication.getContext().getString(R.string.order_lawyer_attendance);
                }else if ("1".equals(caseType)) {  
                     //法律咨询
                    img = IMApplication.getContext().getString(R.string.order_legal_consultation);
                }else if("4".equals(caseType)){
                    //文书代写
                    img = IMApplication.getContext().getString(R.string.order_document_writing);
                }else if ("2".equals(caseType)) {
                     //打官司
                    img = IMApplication.getContext().getString(R.string.order_to_fight);
                }
            return img;
    }
    
    /*
     *  订单列表  状态显示
     * -3:过期未接 -2:平台取消(过期30天) ;-1:平台取消(管理员) ; 0:订单关闭(300天,< 0) ; 1:抢单中 ; 2:已有接单 ; 3:进行中 ;5: 处理完成
     * 10:待付款（已接） ; 20:待退款  ;30:已收款;40:已退款 ; 50:赏金已冻结; 59 已放款
     *   （-3抢单中,-2平台取消(过期30天), -1平台取消(管理员),-0订单关闭,1通过审核，待接案，10:待付款（已接）,2:已有接单,20:待退款,3进行中,5:处理完成}） 
     */ 
    public int getOrderType() {
        
        // Codes with no branch below, such as 30, 40, 50 or 59, keep this waiting icon.
        int Img = R.drawable.fabao_order_norush; //默认 status=1
        if("1".equals(orderStatus)){  //等待抢单
            Img = R.drawable.fabao_order_norush;
        }else if ("-1".equals(orderStatus) || "-2".equals(orderStatus) ) { //取消
            Img = R.drawable.fabao_order_cancel;
        }else if ("10".equals(orderStatus)||"20".equals(orderStatus)) { // 待付款（已接） 已有接单  
            // Only this branch reads the logged-in user's role. Roles 2 and 3 tell 10 (pay icon)
            // from 20 (refund icon), and every other role sees the pay icon for both. Example:
            // status 20 with role 1 gives fabao_order_pay.
            if ((UserSession.getInstance().getLoginInfo().getRoleType()==2) ||
                    (UserSession.getInstance().getLoginInfo().getRoleType()==3)) { //行管 委员  
                if ("10".equals(orderStatus)) {
                    Img = R.drawable.fabao_order_pay;
                }else if ("20".equals(orderStatus)) {
                    Img = R.drawable.fabao_order_back;
                }
            }else if ("10".equals(orderStatus)||"20".equals(orderStatus)) {
                Img = R.drawable.fabao_order_pay;
            }
        }else if("0".equals(orderStatus)){ //订单关闭
            Img = R.drawable.fabao_order_over;
        }else if ("3".equals(orderStatus)) { //进行中
            Img = R.drawable.fabao_order_tobeok;
        }else if ("-3".equals(orderStatus)) { //过期未接
            Img = R.drawable.fabao_order_be_overdue;
        }else if ("5".equals(orderStatus)) { //处理完成 已经结案
            Img = R.drawable.fabao_order_handle;
        }else if ("2".equals(orderStatus)) { // 已经接案，等待支付
            Img = R.drawable.fabao_order_acceptance;
        }
        
        return Img;
    }
    public String caseTitle;//案件标题
    public String caseType;//案件类型
    public String orderStatus;//状态
    public String caseStyle;//咨询方式
    public String paidAward;//赏金
    public String caseEtime;//过期时间
    public String orderUseruid; //案件用户 id
    public String userHeadlink;
    public String userName;
    /**
     * Starts at "0" for a fresh row, while the other string fields stay null until set.
     */
    public String readState = "0";

}
