/*
 * Singleton front end for payments. pay() stores and logs the order fields, then does one of two
 * things. If YDSDK reports a particular pay method unsupported, it shows a confirmation dialog.
 * Otherwise, with a plugin loaded, it starts an OrderTask on the network thread pool. That task
 * calls back onPay, which passes the parameters to the IPay plugin that init() obtained from
 * PluginFactory with id 2, so init() must run before a payment can reach the plugin.
 */
package com.valtevio.rhsdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.valtevio.rhsdk.IPay;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.pay.OrderTask;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDUtils;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

public class YDPay implements OrderTask.OnPay {

	private static YDPay instance;

	/**
	 * Created together with the singleton but replaced on every executePayTast call, so it only
	 * refers to the most recently started task.
	 */
	private static OrderTask orderTasks;


	private IPay payPlugin;

	private YDPay(){}

	public static YDPay getInstance(){
		if(instance == null){
			instance = new YDPay();
			orderTasks = new OrderTask();
		}
		return instance;
	}

	/**
	 * Builds a fresh OrderTask for each payment and registers this object as its OnPay listener.
	 * It then runs the task with the params on the executor from ThreadServiceUtil.netThreads().
	 * An exception while starting is logged with its message and not rethrown, so the caller sees
	 * no failure.
	 */
	public void executePayTast(YDPayParams params) {

		orderTasks = new OrderTask();

		try {
			orderTasks.setOnPays(this);
			orderTasks.executeOnExecutor(
					ThreadServiceUtil.get().netThreads(),
					new YDPayParams[] { params });
		} catch (Exception e) {
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{12491, 232, 235}) + e.getMessage());

		}

	}

	public void init(){
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
	}

	public boolean isSupport(String methodName){
		// Without init(), or with a null factory result, every method name is reported
		// unsupported.
		if (payPlugin == null)
			return false;
		return payPlugin.isSupportMethod(methodName);
	}

	public void pay(YDPayParams params){
		// The params are stored and the order id is copied into the CP order id first, so both are
		// set even on the early-return paths below.
		YDUtils.setPayParams(params);
		params.setCpOrderId(params.getOrderID());

		// This log line and the t() calls after it trace each payment field in turn; they do not
		// affect which path is taken.
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{11425, 209, 192, 216, 84248, 82036, 107530, 226, 241,
				106658, 88457, 141, 108374, 83041, 84804, 91009, 97732, 98147, 84433, 84622, 96391, 84904, 108366}));
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{35702, 92, 92, 92, 92, 47, 50, 38, 23, 15, 38, 23, 4,
				23, 27, 5, 86, 38, 4, 31, 24, 2, 86, 52, 19, 17, 31, 24, 92, 92, 92, 92}));
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{44779, 155, 153, 132, 143, 158, 136, 159, 162, 143, 214})
				+ params.getProductId());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{53886, 14, 12, 17, 26, 11, 29, 10, 48, 31, 19, 27, 67})
				+ params.getProductName());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{53640, 248, 250, 231, 236, 253, 235, 252, 204, 237, 251,
				235, 181}) + params.getProductDesc());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{62981, 117, 119, 108, 102, 96, 56}) + params.getPrice());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{60110, 188, 175, 186, 167, 161, 243}) + params.getRatio());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{6953, 75, 92, 80, 103, 92, 68, 20}) + params.getBuyNum());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{23898, 57, 53, 51, 52, 20, 47, 55, 103})
				+ params.getCoinNum());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{35636, 71, 81, 70, 66, 81, 70, 125, 80, 9})
				+ params.getServerId());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{525, 126, 104, 127, 123, 104, 127, 67, 108, 96, 104, 48})
				+ params.getServerName());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{27775, 13, 16, 19, 26, 54, 27, 66}) + params.getRoleId());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{17914, 136, 149, 150, 159, 180, 155, 151, 159, 199})
				+ params.getRoleName());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{6681, 107, 118, 117, 124, 85, 124, 111, 124, 117, 36})
				+ params.getRoleLevel());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{49411, 108, 113, 103, 102, 113, 74, 71, 62})
				+ params.getOrderID());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{59157, 99, 124, 101, 40}) + params.getVip());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{21315, 38, 59, 55, 38, 45, 48, 42, 44, 45, 126})
				+ params.getExtension());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{47054, 190, 175, 183, 154, 183, 190, 171, 243})
				+ params.getPayType());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{16611, 201, 201, 201, 201, 186, 167, 179, 130, 154, 179,
				130, 145, 130, 142, 144, 195, 179, 145, 138, 141, 151, 195, 166, 141, 135, 201, 201, 201, 201}));
		// When YDSDK reports this pay method unsupported, the plugin is never used: a dialog
		// showing params.info() collects the user's answer, and the method returns right after
		// showing it.
		if(!YDSDK.getInstance().isPaySupport(decrypt_string.decrypt(new int[]{59651, 115, 98, 122}))){
			try {
				YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{58462, 115, 115, 115, 115, 115, 115, 115, 115,
						115, 115, 115, 102015, 99969, 43, 45, 59, 44, 126, 46, 63, 39, 118, 119, 115, 115, 115, 115, 115,
						115, 115, 115, 115, 115, 115}));
				// The dialog is built on YDSDK's stored context; any exception while building or
				// showing it is printed, and the method still returns without starting a task.
				final AlertDialog.Builder builder = new AlertDialog.Builder(YDSDK.getInstance().getContext());
				builder.setTitle(decrypt_string.decrypt(new int[]{4946, 97817, 104583, 95869, 89482}));
				builder.setMessage(params.info());
				builder.setCancelable(true);
				builder.setPositiveButton(decrypt_string.decrypt(new int[]{7633, 91583, 83531, 96510, 86793}),
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The positive button reports result code 10 to YDSDK and shows a tip
						// before dismissing the dialog.
						YDSDK.getInstance().onResult(10,
								decrypt_string.decrypt(new int[]{55279, 111296, 104759, 112127, 99696}));

						ResourceHelper.showTipStr(
								YDSDK.getInstance().getContext(),
								decrypt_string.decrypt(new int[]{18652, 122844, 115037, 67152, 74749, 76431, 72665,
										70104, 81114, 72914, 76433, 116769, 75159, 115465, 77299, 67076, 77555, 72954,
										74687, 71396, 72428, 116218, 72259, 116769}));
						dialog.dismiss();
					}
				});
				builder.setNeutralButton(decrypt_string.decrypt(new int[]{14510, 93048, 87334, 89473, 95862}),
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The neutral button reports result code 11 and dismisses without a tip.
						YDSDK.getInstance().onResult(11,
								decrypt_string.decrypt(new int[]{2902, 93817, 83342, 86631, 99955, 122, 88192, 91870,
										93817, 83342}));
						dialog.dismiss();
					}

				});
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		// Only reached when the pay method is supported; a missing plugin is logged at info level
		// and no task is started.
		if(payPlugin == null){
			YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{5068, 225, 225, 225, 225, 225, 225, 225, 225, 225,
					225, 225, 184, 164, 165, 191, 226, 188, 173, 181, 156, 160, 185, 171, 165, 162, 236, 241, 241, 236,
					162, 185, 160, 160, 236, 225, 225, 225, 225, 225, 225, 225, 225, 225, 225, 225}));
			return;
		}
		YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{19168, 221, 221, 221, 221, 221, 221, 221, 221, 221,
				221, 221, 71136, 70443, 117079, 71990, 115010, 72117, 221, 221, 221, 221, 221, 221, 221, 221, 221, 221,
				221}));
		try {
			// Starts the order task asynchronously; the plugin is reached later through onPay, not
			// from this call.
			getOrderID(params);
		} catch (Exception e) {
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{62389, 208, 199, 199, 218, 199, 143, 149})
					+ e.getMessage());
		}
	}

	private void getOrderID(YDPayParams params) {
		executePayTast(params);
	}

	/**
	 * Callback that OrderTask can invoke because executePayTast registered this object. It calls
	 * payPlugin without a null check; pay() confirms the plugin exists before starting the task.
	 */
	@Override
	public void onPay(YDPayParams params) {
		payPlugin.pay(params);
	}

	/**
	 * Returns the plugin's prepareOrder result unchanged; payPlugin must already be set by init().
	 */
	public String getPrepareOrder(YDPayParams params){
		String preOrder = payPlugin.prepareOrder(params);
		return preOrder;
	}
}
