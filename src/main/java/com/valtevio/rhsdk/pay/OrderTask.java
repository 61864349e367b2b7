/*
 * Fetches a payment order off the UI thread and hands the completed pay parameters to a
 * caller-supplied OnPay callback. AsyncTask drives the order of steps: onPreExecute shows a
 * progress dialog, doInBackground requests the order through YDOrderUtils.getOrder, and
 * onPostExecute hides the dialog and passes any order it got to onGotOrder. onGotOrder copies the
 * order's ID and content into the parameters and calls OnPay through runOnMainThread. When
 * YDUtils.isNotRunRHPay is true for the app ID, the order request is skipped and OnPay is called
 * straight from the background thread.
 */
package com.valtevio.rhsdk.pay;

import android.os.AsyncTask;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.YDOrderBean;
import com.valtevio.rhsdk.ui.BaseFunction;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDOrderUtils;
import com.valtevio.rhsdk.utils.YDUtils;

/**
 * 订单任务管理类
 */

public class OrderTask extends AsyncTask<YDPayParams, String, YDOrderBean> {

    private BaseFunction baseFunction = new BaseFunction();  // 基础功能类
    /**
     * doInBackground and onGotOrder both call this without a null check, so setOnPays must be
     * called before execute.
     */
    private OnPay onPays;                                    // 支付回调接口

    public interface OnPay {
        void onPay(YDPayParams params);
    }

    public void setOnPays(OnPay onPays) {
        this.onPays = onPays;
    }

    /**
     * doInBackground saves the parameters here so onPostExecute can reach them, because AsyncTask
     * passes it only the result.
     */
    private YDPayParams payParams;  // 支付参数
    /**
     * Static, so one count is shared by every OrderTask instance rather than kept per task.
     */
    private static int retryCount = 1;

    @Override
    protected void onPreExecute() {
        String msgLoading = decrypt_string.decrypt(new int[]{37275, 129784, 116403, 70188, 115277, 72249, 115406, 115308, 93847, 72300, 125846, 116117, 181, 181, 181});
        // onPreExecute runs on the UI thread, so the dialog is showing before the background work
        // starts.
        baseFunction.showProgressDialog(YDSDK.getInstance().getContext(), msgLoading);
    }

    @Override
    protected YDOrderBean doInBackground(YDPayParams... params) {
        payParams = params[0];
        YDOrderBean order = null;

        if (YDUtils.isNotRunRHPay(YDSDK.getInstance().getAppID())) {
            String test = decrypt_string.decrypt(new int[]{20156, 65713, 115660, 118502, 72372, 76691, 65636, 72871, 69702, 115998, 73193, 122503, 114989});
            YDLogger.getInstance().d(test);
            // Unlike the call in onGotOrder, this one runs on the worker thread, and returning
            // null then makes onPostExecute log its error message.
            onPays.onPay(payParams);
            return null;
        }
        try {
            order = YDOrderUtils.getOrder(payParams);
        } catch (Exception e) {
            // Any exception from getOrder is logged here and leaves order null, which
            // onPostExecute treats the same as getting no order.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{55699,190,190,190,190,190}) + e.getMessage());
        }

        return order;
    }

    @Override
    protected void onPostExecute(final YDOrderBean order) {
        // The dialog is hidden before the null check, so it closes whether or not an order came
        // back.
        baseFunction.hideProgressDialog(YDSDK.getInstance().getContext());
        if (order != null) {

            onGotOrder(payParams, order);

        } else {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{60479,18,18,18,18,100624,107239,114685,100687,97650,103249,96550,92112,18,18,18,18}));
        }
    }


    private void onGotOrder(final YDPayParams params, final YDOrderBean order) {
        // From the starting value of 1 this becomes 2, and the success path below sets it back to
        // 1.
        retryCount++;
        try {
            YDSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (order == null) {
                        if (retryCount < 3) {
                            new OrderTask().execute(params);
                        } else {
                            ResourceHelper.showTipStr(YDSDK.getInstance().getContext(),  decrypt_string.decrypt(new int[]{15657, 88265, 86524, 110890, 83969, 88070, 95217, 84069, 109131, 115237, 112350, 114045, 82386, 90025, 88582, 95123, 92529}));
                            return;
                        }
                        return;
                    }
                    // The caller gets the order number and content through these setters on the
                    // same params object that was passed to execute.
                    params.setOrderID(order.getOrder());
                    params.setRemark(order.getContent());

                    String text = decrypt_string.decrypt(new int[]{336, 99047, 86662, 101106, 86533, 86695, 90944, 86991, 125,125,125,125,125,125,125,110});
                    YDLogger.getInstance().i(text+order.getOrder());

                    String text1 = decrypt_string.decrypt(new int[]{7907,222,222,222,222,222,222,222,222,222,222,222,105812, 85301, 103745, 85430, 85268, 90160, 96700,222,222,222,222,222,222,222,222,222,222,222});
                    YDLogger.getInstance().i(text1);
                    retryCount = 1;
                    OrderTask.this.onPays.onPay(params);

                }
            });
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{44080,29,29,29,29,29}) + e.getMessage());
        }
    }

}
