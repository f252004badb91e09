/*
 * Sells membership plans and pays for the chosen one through Alipay or WeChat. initData fills a
 * fixed six-item perks grid and requests the price list; tapping a price row, once the agreement
 * box is ticked, records price, days and a 1-based plan index and opens a bottom dialog. Picking a
 * payment method there sets payTag and posts an order, and getResult uses payTag to decide whether
 * the reply holds WeChat parameters or an Alipay order string. The Alipay call runs on a worker
 * thread and its result returns through mHandler, whose 9000 status leads to paySuccess.
 */
package com.quavoto.video.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.aliyun.common.utils.ToastUtil;
import com.kwchina.applib.net.NetLinkerMethod;
import com.kwchina.applib.utils.GsonUtil;
import com.kwchina.applib.utils.LoadingDialog;
import com.kwchina.applib.utils.SpUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quavoto.video.R;
import com.quavoto.video.adapter.EquityAd;
import com.quavoto.video.adapter.TagAd;
import com.quavoto.video.base.BaseAct;
import com.quavoto.video.bean.EquityBean;
import com.quavoto.video.bean.PayResultBean;
import com.quavoto.video.bean.TagBean;
import com.quavoto.video.bean.WxPayBean;
import com.quavoto.video.utils.ApiUtil;
import com.quavoto.video.utils.ConfigUtil;
import com.quavoto.video.view.MyGridView;
import com.quavoto.video.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付
 */
public class ToPayAct extends BaseAct {

    /**
     * getResult matches these tags to tell the order reply from the price reply.
     */
    private String TAG_PAY_ZHI_ACT = "TAG_PAY_ZHI_ACT";
    private String TAG_PAY_PRICES_ACT = "TAG_PAY_PRICES_ACT";


    private MyListView lvEquity;
    private MyGridView lvTag;
    private TextView txtAgree;


    /**
     * Icons and labels are paired by index; both arrays hold six entries, which setData's loop
     * bound relies on.
     */
    private int[] tagIcon = {R.mipmap.bottom_icon1, R.mipmap.bottom_icon2,
            R.mipmap.bottom_icon3, R.mipmap.bottom_icon4,
            R.mipmap.bottom_icon5, R.mipmap.bottom_icon6
    };
    private String[] tagName = {"尊贵标识", "热门推荐", "视频观看", "无线收藏", "会员专享", "无线上传"};

    private TagAd tagAd;
    private EquityAd equityAd;
    private List<TagBean> liTag;
    private List<EquityBean.DataBean.PricesBean> liEquity;

    private CheckBox cb;//协议
    private Dialog payDialog;
    private View payView;
    private TextView txtZhifu;//支付宝
    private TextView txtWechat;//微信

    /**
     * strPrice, strDay and payTag are filled by the row and dialog clicks and must all be set
     * before loadZhi sends them.
     */
    private String strPrice;//价格
    private String strDay;//天数
    private String orderInfo;//支付宝信息
    private String payTag;//支付方式

    private String xieyi;
    private TextView txtBack;//返回

    /**
     * 1-based index of the tapped price row, appended to the analytics event name in paySuccess.
     */
    private int priceIndex;//价格版本

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay;
    }

    @Override
    protected void initView() {
        super.initView();
        lvEquity = findViewById(R.id.lvPay);
        lvTag = findViewById(R.id.lvTag);
        txtAgree = findViewById(R.id.txtAgree);
        cb = findViewById(R.id.cb_agree);
        txtBack = findViewById(R.id.txt_back);

        // The content view is inflated before setPayDialog runs, because the dialog and both
        // payment buttons come from this one view.
        payView = View.inflate(this, R.layout.view_dialog_pay, null);
        txtZhifu = payView.findViewById(R.id.txt_zhifu);
        txtWechat = payView.findViewById(R.id.txt_wechat);

        setPayDialog();
        initListener();
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        super.initData();
        liEquity = new ArrayList<>();
        equityAd = new EquityAd(ToPayAct.this, liEquity);
        lvEquity.setAdapter(equityAd);

        liTag = new ArrayList<>();
        tagAd = new TagAd(ToPayAct.this, liTag);
        lvTag.setAdapter(tagAd);

        setData();
        loadPrices();
    }

    private void setData() {
        TagBean bean;
        // The bound 6 must not exceed the length of tagName or tagIcon, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 6; i++) {
            bean = new TagBean();
            bean.setTxt(tagName[i]);
            bean.setUrl(tagIcon[i]);
            liTag.add(bean);
        }
        tagAd.refreshView(liTag);
    }

    public void initListener() {
        lvEquity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without the ticked agreement box no price is stored and the dialog stays closed.
                if (cb.isChecked()) {
                    strPrice = liEquity.get(position).getPrice();
                    // The day count becomes a string for the request map; e.g. a day value of 30
                    // becomes "30".
                    strDay = liEquity.get(position).getDay() + "";
                    payDialog.show();
                    // Position 0 becomes 1, so the first plan reports event_pay_suc1.
                    priceIndex = position + 1;
                } else {
                    ToastUtil.showToast(ToPayAct.this, "阅读并同意《会员及自动续费服务协议》");
                }
            }
        });

        //协议
        txtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ToPayAct.this, ToAgreAct.class);
                intent.putExtra("title", "充值协议");
                intent.putExtra("type", "pay");
                startActivity(intent);
            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToPayAct.this.finish();
            }
        });
        //支付宝
        txtZhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payTag must be set before loadZhi, since getResult reads it later to decide how
                // to parse the order reply.
                payTag = "alipay";
                loadZhi();
            }
        });
        //微信
        txtWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTag = "wechat";
                loadZhi();
            }
        });

    }


    public void setPayDialog() {
        payDialog = new Dialog(ToPayAct.this, R.style.DialogStyle);
        payDialog.getWindow().setGravity(Gravity.BOTTOM);//底部弹出
        payDialog.setContentView(payView);
    }


    /*******************************************微信支付*******************************************/
    /**
     * 微信支付
     */
    private void startWechatPay(WxPayBean wxPayBean) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // The app is registered with the configured id before the request is sent, and that same
        // id fills appId rather than a value from the server.
        msgApi.registerApp(ConfigUtil.APP_ID_WECHAT);
        PayReq request = new PayReq();
        request.appId = ConfigUtil.APP_ID_WECHAT;
        // Partner id, prepay id, nonce, timestamp and signature all come from the server's order
        // reply; packageValue is a fixed string.
        request.partnerId = wxPayBean.getPartnerid();
        request.prepayId = wxPayBean.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxPayBean.getNoncestr();
        request.timeStamp = wxPayBean.getTimestamp();
        request.sign = wxPayBean.getSign();
        msgApi.sendReq(request);
    }


    /*******************************************支付宝支付*******************************************/
    private static final int SDK_PAY_FLAG = 100;
    /**
     * Built with the no-argument constructor on the thread that creates this screen, so
     * handleMessage runs on that thread and can show toasts and start screens.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResultBean payResult = new PayResultBean((Map<String, String>) msg.obj, true);
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为"9000"代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ToPayAct.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(ToPayAct.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * A paid order, from Alipay's 9000 or WeChat's errCode 0.
     */
    protected void paySuccess() {
        runOnUiThread(new Runnable() {
            public void run() {
                // The event name joins a fixed prefix and priceIndex; e.g. the third plan logs
                // event_pay_suc3.
                MobclickAgent.onEvent(ToPayAct.this, "event_pay_suc" + priceIndex);
            }
        });
        Toast.makeText(ToPayAct.this, "支付成功", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(ToPayAct.this, MainAct.class));
        SpUtils.saveConfig("isVip", "0");
        ToPayAct.this.finish();
    }

    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(ToPayAct.this);
            // payV2 blocks until the Alipay flow ends, which is why this runnable is started on
            // its own thread rather than the main one.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            // The result map crosses back to the handler's thread in msg.obj, tagged with
            // SDK_PAY_FLAG so handleMessage picks it out.
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /******************************************* 接口 *******************************************/
    /**
     * 获取订单号
     */
    public void loadZhi() {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("money", strPrice);
        map.put("days", strDay);
        map.put("paytype", payTag);
        map.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_PAY_ZHI_ACT, ApiUtil.URL_SUBMIT_ORDER, map, NetLinkerMethod.POST);
    }

    public void loadPrices() {

        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_PAY_PRICES_ACT, ApiUtil.URL_INDEX_PRICES, map, NetLinkerMethod.POST);

    }

    @Override
    public void getResult(boolean isSuccess, String tag, String json) {
        // The base class sees every reply first; parsing here runs only for successful, non-null
        // replies, and any exception from the parsers is caught and printed.
        super.getResult(isSuccess, tag, json);
        try {
            if (isSuccess && json != null) {

                if (TAG_PAY_ZHI_ACT.equals(tag)) {
                    loadingDialog.dismiss();
                    // Any payTag other than wechat, including null, treats the reply as an Alipay
                    // order string.
                    if ("wechat".equals(payTag)) {
                        jsonWechat(json);
                    } else {
                        jsonZhifu(json);
                    }
                } else if (TAG_PAY_PRICES_ACT.equals(tag)) {
                    jsonEquity(json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonZhifu(String json) {
        // The whole reply body is kept as the Alipay order string; an empty body starts no
        // payment.
        orderInfo = json;
        if (!TextUtils.isEmpty(orderInfo)) {
            // A new thread is started for each order; its result comes back through mHandler.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    public void jsonWechat(String json) {
        // The reply is parsed straight into the fields startWechatPay copies into the WeChat
        // request.
        WxPayBean bean = GsonUtil.toObj(json, WxPayBean.class);
        startWechatPay(bean);
    }

    public void jsonEquity(String json) {
        EquityBean bean = GsonUtil.toObj(json, EquityBean.class);
        if (bean.getCode() == 1) {
            // Prices are appended and the adapter refreshed; row positions in lvEquity index into
            // this list in the click listener.
            liEquity.addAll(bean.getData().getPrices());
            equityAd.refreshView(liEquity);
            xieyi = bean.getData().getXieyi();
        }
    }

}
