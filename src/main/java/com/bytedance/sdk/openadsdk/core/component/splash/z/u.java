package com.bytedance.sdk.openadsdk.core.component.splash.z;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.MessageHandler;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.EmptyView;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.device.EventUrlSender;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashClickBarBtn;
import com.bytedance.sdk.openadsdk.core.component.splash.TsView;
import com.bytedance.sdk.openadsdk.core.component.splash.d;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderData;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderResult;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.it;
import com.bytedance.sdk.openadsdk.core.component.splash.f_2;
import com.bytedance.sdk.openadsdk.core.component.splash.oe;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.nf_2;
import com.bytedance.sdk.openadsdk.core.action.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.action.handler2.BaseActionHandler;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.action.util.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.interaction.dialog.callback.DialogCallback;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdTemplate;
import com.bytedance.sdk.openadsdk.core.settings2.hf;
import com.bytedance.sdk.openadsdk.core.settings2.n;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.AdEventRequest;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.it.u.f.u.z;
import com.bytedance.sdk.openadsdk.mediation.MediationSplashManagerDefault;
import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class u extends com.bytedance.sdk.openadsdk.m.f.f.f implements MessageHandler.Callback, TsView.u {

    private static PrefsApi fw = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{10889, 253, 253, 214,
            228, 232, 253, 236, 251, 224, 232, 229, 196, 236, 253, 232}));
    private float cc;
    protected AdInteraction ci;
    private Activity e;
    private boolean ed;
    protected boolean ey;
    protected AdInfo f_3;
    private boolean gj;
    private it<SplashRenderResult, SplashAdInfo> h;
    private com.bytedance.sdk.openadsdk.it.u.f.u.f hf;
    protected SplashAdResult i;
    protected SoftReference<DownloadEventListener> it_3;
    private String iu_2;
    private Context jq_2;
    protected com.bytedance.sdk.openadsdk.it.u.f.u.u lb_3;
    protected View.OnTouchListener ln_3;
    protected SplashRenderData m;
    private d mh;
    protected Rect mk_3;
    private z n_2;
    protected boolean oz_3;
    private float qp;
    private boolean r;
    private Rect so;
    protected SplashAdInfo st;
    protected boolean t;
    protected TsView u_6;
    protected NativeVideoController ub;
    private AdSlotConfig vy;
    protected f x_3;
    protected AdLifecycle z_3;
    protected final Map<String, Object> dr = new HashMap();
    private Double yj = null;
    private boolean l = false;
    private boolean eo = false;
    protected boolean oe_3 = false;
    private int oj = 3;
    protected int d = -1;
    /**
     * This handler runs on the main looper, so the tick messages and the splash end are handled on
     * the UI thread.
     */
    private final MessageHandler xs = new MessageHandler(Looper.getMainLooper(), this);
    protected boolean xz_3 = false;
    protected boolean ns = false;
    protected long p = 0;
    protected Map<String, Object> c = new HashMap();
    protected AtomicBoolean b = new AtomicBoolean(false);
    protected boolean um_3 = true;
    protected boolean uy = false;
    private f_2 nj = new f_2();
    private com.bytedance.sdk.openadsdk.core.component.splash.u_2 s = new com.bytedance.sdk.openadsdk.core.component.splash.u_2();
    private boolean hx = false;
    private long ee = 0;
    /**
     * o is the tick limit in seconds and ee counts ticks already handled. Both are reset when d
     * reports a positive duration.
     */
    private long o = 5;
    protected AtomicBoolean ag = new AtomicBoolean(false);
    protected AtomicBoolean nf = new AtomicBoolean(false);
    protected AtomicBoolean q_3 = new AtomicBoolean(false);
    private boolean th = true;
    protected AtomicBoolean kd_3 = new AtomicBoolean(false);
    protected AtomicBoolean sc = new AtomicBoolean(false);
    protected AtomicBoolean a = new AtomicBoolean(false);
    protected AtomicBoolean gi = new AtomicBoolean(false);

    @Override
    public void u(ViewGroup group, Activity activity) {
        this.e = activity;
        this.z(group);
    }

    @Override
    public void f(ViewGroup group) {
        this.z(group);
    }

    @Override
    public void u(ViewGroup group) {
    }

    /**
     * Renders the splash: failures are reported through callback.onFailure(st) with code 3: one
     * when i is null, one when no lb was set, one when the view could not be built. Both null
     * checks run before any view is built. Once the splash view is laid out, the callback hears
     * the render's success, with this ad as its material.
     */
    public void u(com.bytedance.sdk.openadsdk.core.component.splash.f.u.z request, it<SplashRenderResult, SplashAdInfo> callback) {
        if (request != null && callback != null) {
            this.gi.set(request.dr());
            this.h = callback;
            this.st = new SplashAdInfo();
            this.st.setCached(request.dr());
            this.st.setLoadTime(request.f());
            this.st.setMaterial(this);
            this.jq_2 = request.getContext();
            this.iu_2 = request.ln();
            this.i = request.it();
            // Passing true keeps an lb that was already supplied and only fills the field when it
            // is still null.
            this.u(request.ci(), true);
            this.vy = request.x();
            if (this.i == null) {
                this.st.setType(3);
                this.st.setSlotId(decrypt_string.decrypt(new int[]{41463, 133, 146, 153, 147, 146, 133, 215, 132, 135, 155,
                        150, 132, 159, 215, 150, 147, 215, 154, 152, 147, 146, 155, 215, 158, 132, 215, 153, 130, 155,
                        155}));
                callback.onFailure(this.st);
            } else if (this.m == null) {
                this.st.setType(3);
                this.st.setSlotId(decrypt_string.decrypt(new int[]{1231, 189, 170, 161, 171, 170, 189, 239, 188, 191, 163,
                        174, 188, 167, 239, 162, 174, 187, 170, 189, 166, 174, 163, 239, 166, 188, 239, 161, 186, 163,
                        163}));
                callback.onFailure(this.st);
            } else {
                this.f_3 = this.i.getAdInfo();
                this.u();
                this.ci(false);
                if (this.u_6 != null) {
                    callback.onSuccess(new SplashRenderResult(request.dr(), this));
                } else {
                    this.st.setType(3);
                    callback.onFailure(this.st);
                }
            }
        }
    }

    @Override
    public View getSplashView() {
        return this.u_6;
    }

    /**
     * When data is null and existing data is replaced, ey and mk_3 keep their previous values.
     */
    public synchronized void u(SplashRenderData data, boolean keepExisting) {
        if (this.m == null || !keepExisting) {
            this.m = data;
            if (this.m != null) {
                this.ey = this.m.isVoiceEnabled();
                this.mk_3 = this.m.getVideoArea();
            }
        }
    }

    @Override
    public ValueSet values() {
        return com.bykv.u.u.u.u.f.u(super.values()).u(1, SdkVersion.VERSION_CODE).f();
    }

    /**
     * A TsView is built only when material is present. Only ArrayIndexOutOfBoundsException is
     * caught and logged, and the remaining steps are skipped when it occurs.
     */
    private void u() {
        if (this.f_3 == null) {
            return;
        }
        try {
            // oe_3 is reset whenever the view is rebuilt, so the click bar starts out clickable
            // again.
            this.oe_3 = false;
            this.u_6 = new TsView(this.jq_2, this.iu_2, this.f_3);
            this.u_6.setAttachedToWindowListener(this);
            this.f();
            this.u_6.setCountDownViewPosition(this.f_3);
            // eo() == 0 hides the ad logo (GONE = 8). Any other value shows it (VISIBLE = 0).
            if (this.f_3.getLogoFlag() == 0) {
                if (this.u_6 != null) {
                    this.u_6.setAdlogoViewVisibility(8);
                }
            } else if (this.u_6 != null) {
                this.u_6.setAdlogoViewVisibility(0);
            }
            // A non-positive qd() falls back to a 3-second countdown. In that case oj keeps its
            // previous value.
            if (this.f_3.getSplashCountdown() <= 0) {
                this.u(3);
            } else {
                this.oj = this.f_3.getSplashCountdown();
                this.u(this.oj);
            }
            this.u(this.f_3);
            this.it();
        } catch (ArrayIndexOutOfBoundsException e) {
            String msg = e.getMessage();
            LogUtils.e(decrypt_string.decrypt(new int[]{63807, 76, 93, 77}), msg);
        }
    }

    private void f() {
        // The voice toggle exists only when ey was taken from the lb data. gl().f() == 0 hides the
        // video view and attaches no listener.
        if (this.ey && this.u_6 != null) {
            boolean skipVoiceView =
                    this.f_3 != null
                            && this.f_3.getVoiceFlag() == 0;
            if (skipVoiceView) {
                this.u_6.setVideoViewVisibility(8);
            } else {
                this.u_6.setVideoViewVisibility(0);
                this.u_6.setVoiceViewListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Drawable drawable;
                                // The icon is chosen from the state before the flip. The player is
                                // then given the new th value; th starts out true.
                                if (u.this.th) {
                                    drawable =
                                            ResourceUtils2.getDrawable(
                                                    u.this.jq_2,
                                                    decrypt_string.decrypt(new int[]{64601, 45, 45, 6, 42, 41, 53,
                                                            56, 42, 49, 6, 44, 55, 52, 44, 45, 60}));
                                } else {
                                    drawable =
                                            ResourceUtils2.getDrawable(
                                                    u.this.jq_2,
                                                    decrypt_string.decrypt(new int[]{45228, 216, 216, 243, 223, 220,
                                                            192, 205, 223, 196, 243, 193, 217, 216, 201}));
                                }
                                u.this.u_6.setVoiceViewImageDrawable(
                                        drawable);
                                u.this.th = !u.this.th;
                                if (u.this.ub != null) {
                                    u.this.ub.setMuted(u.this.th);
                                }
                            }
                        });
            }
        }
    }

    private void u(int seconds) {
        if (this.u_6 != null) {
            this.u_6.setCountDownTime(seconds);
        }
    }

    protected void u(f listener) {
        this.x_3 = listener;
    }

    private void u(AdInfo material) {
        if (material != null && this.u_6 != null) {
            this.u_6.u(material);
        }
    }

    private void z() {
        fw.putString(decrypt_string.decrypt(new int[]{22608, 62, 53, 36, 15, 49, 52, 15, 49, 60, 34, 53, 49, 52, 41, 15, 35,
                56, 63, 39, 62}), this.f_3.getCreativeId());
        this.A_();
    }

    /**
     * kd_3 makes this fire at most once per instance. It fires only when the stored value for this
     * ad equals zp(), and an empty stored value never matches.
     */
    protected void A_() {
        if (!this.kd_3.get()) {
            String str = fw.getString(decrypt_string.decrypt(new int[]{61980, 114, 121, 104, 67, 125, 120, 67, 111, 125, 106,
                    121, 67, 111, 105, 127, 127, 121, 111, 111}) + this.f_3.getAdId(),
                    decrypt_string.decrypt(new int[]{44020}));
            // zp() is compared against the value stored under the key built from jq.d(f_3). z()
            // writes zp() to that store just before calling this method.
            if (!TextUtils.isEmpty(str) && str.equals(this.f_3.getCreativeId())) {
                this.kd_3.set(true);
                String message = decrypt_string.decrypt(new int[]{6643, 91872, 82603, 129, 150, 130, 186, 151, 201,
                        211, 211}) + str;
                LogUtils.d(decrypt_string.decrypt(new int[]{62110, 242, 239, 243, 234}),
                        message);
                oe.u(this.jq_2, this.vy);
                it<SplashRenderResult, SplashAdInfo> callback = this.h;
                if (callback != null) {
                    callback.onRepeatShow();
                }
            }
        }
    }

    private void it() {
        int interactionType = this.f_3.getInteractionType();
        // The EmptyView detects when the ad actually becomes visible. Its callbacks drive the show
        // report and the later setup, and checking is enabled only after the callback is attached.
        EmptyView emptyView = new EmptyView(this.jq_2, this.u_6, interactionType);
        emptyView.setMaterialMeta(this.f_3);
        emptyView.setAdType(3);
        this.u_6.addView(emptyView);
        emptyView.setCallback(
                new EmptyView.u() {
                    private volatile boolean f = false;

                    // The first call only marks the callback as triggered and, for j() == 4,
                    // builds z_3 on a background task. Later calls reuse the existing z_3 and
                    // rebind the progress listener to it, passing the same flag derived from ub().
                    private void z() {
                        if (this.f) {
                            if (u.this.z_3 != null) {
                                try {
                                    u.this.z_3.restart();
                                    u.this.it(
                                            u.this.f_3.getClickMode() != 1);
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            this.f = true;
                            if (u.this.f_3.getInteractionType() == 4) {
                                com.bytedance.sdk.openadsdk.ey.x.u(
                                        new NamedRunnable(
                                                decrypt_string.decrypt(new int[]{30796, 63, 60, 32, 45, 63, 36, 19,
                                                        62, 41, 43, 37, 63, 56, 41, 62, 19, 40, 35, 59, 34, 32, 35,
                                                        45, 40})) {
                                            @Override
                                            public void run() {
                                                u.this.z(
                                                        u.this.f_3.getClickMode()
                                                                != 1);
                                                if (u.this.z_3 != null) {
                                                    u.this.z_3.restart();
                                                }
                                                if (u.this.z_3 != null
                                                        && u.this.u_6
                                                                        != null
                                                                && u.this
                                                                                .u_6
                                                                                .getParent()
                                                                        != null) {
                                                    Context context = null;
                                                    try {
                                                        context =
                                                                ((View)
                                                                                u
                                                                                        .this
                                                                                        .u_6
                                                                                        .getParent())
                                                                        .getContext();
                                                    } catch (Exception e) {
                                                    }
                                                    if (context instanceof Activity) {
                                                        u.this.z_3.attachActivity((Activity) context);
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void u(View view) {
                        // The inner z() runs before the outer z(), so the download helper is
                        // prepared before the once-only check in A_() can fire.
                        this.z();
                        u.this.z();
                        u.this.b.set(true);
                        // p marks the moment of the show. The skip and close reports measure from
                        // it, and it stays 0 if the ad never showed.
                        u.this.p = System.currentTimeMillis();
                        if (u.this.x_3 != null) {
                            u.this.x_3.w_();
                        }
                        if (u.this.f_3 != null
                                && u.this.i != null) {
                            u.this.f_3.setLoadSource(u.this.i.getAdSource());
                            Map<String, Object> reportExtras = u.this.c;
                            com.bytedance.sdk.openadsdk.core.settings.SettingsManager instance = AppContext.getSettings();
                            String dAdId = u.this.f_3.getAdId();
                            reportExtras.put(
                                    decrypt_string.decrypt(new int[]{45242, 217, 219, 217, 210, 223, 229, 206, 195,
                                            202, 223}),
                                    instance.getSlotChannel(dAdId));
                        }
                        com.bytedance.sdk.openadsdk.core.xz.z.u(
                                u.this.f_3,
                                u.this.iu_2,
                                u.this.c,
                                u.this.yj);
                        com.bytedance.sdk.openadsdk.core.mk.u_2.u().it();
                        // m() must run before dr(): the interaction view and swipe listener are
                        // installed first, and only then is the EmptyView removed so the
                        // impression is not reported again.
                        u.this.m();
                        u.this.dr();
                        u.this.u(u.this.r);
                        if (u.this.lb_3 != null) {
                            u.this.lb_3.u(u.this);
                        }
                        // The show and close paths share this handshake. Whichever of show (sc) or
                        // close (a) is reported second clears lb_3, and the first one only sets
                        // its flag. So the listener stays alive until it has received both events,
                        // in either order.
                        if (u.this.a.get()) {
                            u.this.lb_3 = null;
                        } else {
                            u.this.sc.set(true);
                        }
                        u.this.ci();
                        u.this.q_3.set(true);
                        if (u.this.u_6 != null) {
                            u.this.u_6.setIsShowSuccess(true);
                        }
                    }

                    @Override
                    public void u(boolean visible) {
                        if (u.this.z_3 != null) {
                            if (visible) {
                                u.this.z_3.resume();
                            } else {
                                u.this.z_3.pause();
                            }
                        }
                    }

                    @Override
                    public void f() {}

                    @Override
                    public void u() {
                        this.z();
                    }
                });
        emptyView.setNeedCheckingShow(true);
        // The current d (default -1) is captured into the map here. A later change to d does not
        // update this entry.
        this.dr.put(decrypt_string.decrypt(new int[]{9546, 57, 58, 38, 43, 57, 34, 21, 57, 34, 37, 61, 21, 62, 51, 58,
                47}), this.d);
        this.ci =
                new AdInteraction(
                        this.jq_2, this.f_3, this.iu_2, 4) {
                    @Override
                    public void handleClick(View view, AdInteractionListener interaction) {
                        // After skip or countdown end has set oe_3, clicks on the click bar are
                        // dropped, while every other view still reaches the default handler.
                        if (view instanceof SplashClickBarBtn
                                && u.this.oe_3) {
                            return;
                        }
                        super.handleClick(view, interaction);
                    }
                };
        this.ci.getComponent(BaseActionHandler.class).setExtra(this);
        this.ci.getComponent(AdEventRequest.class).addParams(this.dr);
        this.ci.setDislikeView(this.u_6.getDislikeView());
        this.ci
                .getComponent(BaseActionHandler.class)
                .setCallback(
                        new BaseActionHandler.ViewClickListener() {
                            @Override
                            public void onViewClick(
                                    View itemView, int position) {
                                com.bytedance.sdk.openadsdk.core.xz.z.f(
                                        u.this.p,
                                        u.this.f_3);
                                if (u.this.lb_3 != null) {
                                    u.this.lb_3.f(
                                            u.this);
                                }
                                u.this.oe();
                            }
                        });
        this.u_6.setSkipListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        u.this.ns = true;
                        // The duration stays 0 when nothing was shown yet or when lz() is empty,
                        // and in the empty case no duration report is sent at all.
                        long shownDuration = 0;
                        if (!TextUtils.isEmpty(
                                u.this.f_3.getLogExtra())) {
                            if (u.this.p > 0) {
                                shownDuration =
                                        System.currentTimeMillis()
                                                - u.this.p;
                            }
                            com.bytedance.sdk.openadsdk.core.xz.z.u(
                                    shownDuration, u.this.f_3);
                        }

                        // When n.c() holds, a skip closes without offering a follow-up view.
                        if (!n.c(u.this.f_3)) {
                            u.this.nf();
                        }
                        com.bytedance.sdk.openadsdk.core.xz.z.f(
                                u.this.p,
                                u.this.f_3);
                        if (u.this.lb_3 != null) {
                            u.this.oj = 0;
                            u.this.oe_3 = true;
                            // Code 1 marks a skip, and the countdown paths pass 2. After the call,
                            // lb_3 is released if the show event was already delivered; otherwise
                            // a records that the close came first.
                            u.this.lb_3.u(
                                    u.this, 1);
                            if (u.this.sc.get()) {
                                u.this.lb_3 = null;
                            } else {
                                u.this.a.set(true);
                            }
                            u.this.A_();
                        }
                        if (u.this.x_3 != null) {
                            u.this.x_3.z_();
                        }
                        u.this.xz();
                    }
                });
    }

    /**
     * Runs after a click on the ad. The 100 ms delay lets the click's own handling finish first.
     * The static ln.u flag is consumed once: while it is set, the follow-up view waits for the
     * download prompt's answer instead of being closed directly.
     */
    protected void oe() {
        this.xs.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Setting xz_3 makes both st() and ag() false, so no follow-up view is
                        // offered after a click.
                        u.this.xz_3 = true;
                        if (com.bytedance.sdk.openadsdk.core.oe.z.z.ln.u) {
                            com.bytedance.sdk.openadsdk.core.oe.z.z.ln.u =
                                    false;
                            if (u.this.z_3 instanceof AdClickHandler) {
                                ((AdClickHandler) u.this.z_3)
                                        .getDialogController()
                                        .setCallback(
                                                new DialogCallback() {
                                                    @Override
                                                    public void onConfirm() {
                                                        if (u.this
                                                                        .mh
                                                                != null) {
                                                            u.this
                                                                    .mh.f();
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancel() {}
                                                });
                            }
                        } else if (u.this.mh != null) {
                            u.this.mh.f();
                        }
                    }
                },
                100);
    }

    private void ci() {
        AdSdkManager.getInstance().getForegroundTracker().f(new u_2(this.f_3));
    }

    /**
     * Only the first EmptyView child is removed. The loop advances only past children that are not
     * EmptyView.
     */
    private void dr() {
        int i = 0;
        if (this.u_6 != null) {
            if (this.u_6.getChildCount() <= 0) return;
            while (i < this.u_6.getChildCount()) {
                View childAt = this.u_6.getChildAt(i);
                if (childAt == null || !(childAt instanceof EmptyView)) {
                    i++;
                } else {
                    this.u_6.removeView(childAt);
                    return;
                }
            }
        }
    }

    private void m() {
        if (this.u_6 != null) {
            this.u_6.u(this.f_3.getButtonText(), this.ci);
            if (this.f_3.getClickMode() == 1) {
                this.d();
            }
        }
    }

    /**
     * The swipe-up handler is installed only for style type 5. minDistance and the margins of area
     * are compared in the units returned by ViewUtils.pxToDp, not in raw pixels.
     */
    protected void d() {
        if (this.f_3 != null) {
            hf styleConfig = this.f_3.getSlideConfig();
            if (styleConfig != null) {
                if (styleConfig.dr() != 5) return;
                int minDistance = styleConfig.i();
                hf.u area = styleConfig.p();
                this.ln_3 =
                        new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                int width =
                                        ViewUtils.pxToDp(
                                                u.this.jq_2, view.getWidth());
                                int height =
                                        ViewUtils.pxToDp(
                                                u.this.jq_2, view.getHeight());
                                int touchX =
                                        ViewUtils.pxToDp(
                                                u.this.jq_2, event.getX());
                                int touchY =
                                        ViewUtils.pxToDp(
                                                u.this.jq_2, event.getY());
                                // A touch counts as inside only when it lies at least the
                                // configured margin from each edge: left u(), top z(), right f()
                                // and bottom it().
                                boolean inside =
                                        touchX >= area.u()
                                                && touchY >= area.z()
                                                && width - touchX >= area.f()
                                                && height - touchY >= area.it();
                                switch (event.getAction()) {
                                    // Actions 0, 2 and 1 are MotionEvent.ACTION_DOWN, ACTION_MOVE
                                    // and ACTION_UP. Every other action falls through and is still
                                    // consumed.
                                    case 0:
                                        // Returning false on an ACTION_DOWN outside the area gives
                                        // up the gesture, so no MOVE or UP events follow for it.
                                        if (!inside) {
                                            return false;
                                        }
                                        u.this.cc = event.getY();
                                        break;
                                    case 2:
                                        u.this.qp = event.getY();
                                        break;
                                    case 1:
                                        if (!inside) {
                                            return false;
                                        }
                                        u.this.qp = event.getY();
                                        int distance =
                                                ViewUtils.pxToDp(
                                                        u.this.jq_2,
                                                        Math.abs(
                                                                u.this.qp
                                                                        - u
                                                                                .this.cc));
                                        // an upward swipe longer than the configured distance counts as a click
                                        if (u.this.qp
                                                        - u.this.cc
                                                < 0.0F
                                                && distance > minDistance
                                                && u.this.ci
                                                        != null
                                                && u.this.u_6 != null) {
                                            u.this.ci.onClick(
                                                    u.this.u_6);
                                        }
                                        break;
                                }

                                return true;
                            }
                        };
                if (this.u_6 != null) {
                    this.u_6.setSlideUpTouchListener(this.ln_3);
                }
            }
        }
    }

    /**
     * disabled is the r flag. Once b() has set it, no countdown listener is attached and the
     * countdown is never started. This full variant also opens the follow-up view via nf() and
     * forwards tick, start and finish events to x_3.
     */
    private void u(boolean disabled) {
        if (!disabled) {
            if (this.u_6 == null) {
                return;
            }
            com.bytedance.sdk.openadsdk.core.component.splash.countdown.f countDownView = this.u_6.getCountDownView();
            if (countDownView != null) {
                countDownView.setCountdownListener(
                        new com.bytedance.sdk.openadsdk.core.component.splash.countdown.u() {
                            @Override
                            public void u() {
                                if (u.this.x_3 != null) {
                                    u.this.x_3.lb();
                                }
                            }

                            @Override
                            public void f() {
                                // The countdown view is hidden before nf() so it does not show
                                // over any follow-up view that nf() installs.
                                if (u.this.u_6 != null
                                        && u.this.u_6.getCountDownView() != null
                                        && u.this.u_6.getCountDownView().getView() != null) {
                                    u.this.u_6.getCountDownView().getView().setVisibility(8);
                                }
                                u.this.nf();
                                if (u.this.x_3 != null) {
                                    u.this.x_3.y_();
                                }
                                com.bytedance.sdk.openadsdk.core.xz.z.f(
                                        u.this.p,
                                        u.this.f_3);
                                if (u.this.lb_3 != null) {
                                    u.this.oe_3 = true;
                                    u.this.lb_3.u(
                                            u.this, 2);
                                    if (u.this.sc.get()) {
                                        u.this.lb_3 =
                                                null;
                                    } else {
                                        u.this.a.set(
                                                true);
                                    }
                                    u.this.A_();
                                }
                                u.this.xz();
                            }

                            @Override
                            public void z() {
                                if (u.this.x_3 != null) {
                                    u.this.x_3.x_();
                                }
                            }
                        });
                countDownView.u();
            }
        }
    }

    /**
     * This is the reduced variant used when the view is re-attached. Its finish path reports and
     * closes but does not call nf() or notify x_3.
     */
    private void f(boolean disabled) {
        if (!disabled) {
            if (this.u_6 == null) {
                return;
            }
            com.bytedance.sdk.openadsdk.core.component.splash.countdown.f countDownView = this.u_6.getCountDownView();
            if (countDownView != null) {
                countDownView.setCountdownListener(
                        new com.bytedance.sdk.openadsdk.core.component.splash.countdown.u() {
                            @Override
                            public void u() {}

                            @Override
                            public void f() {
                                if (u.this.u_6
                                                != null
                                        && u.this.u_6.getCountDownView()
                                                != null
                                        && u.this.u_6
                                                        .getCountDownView()
                                                        .getView()
                                                != null) {
                                    u.this.u_6
                                            .getCountDownView()
                                            .getView()
                                            .setVisibility(8);
                                }
                                com.bytedance.sdk.openadsdk.core.xz.z.f(
                                        u.this.p,
                                        u.this.f_3);
                                if (u.this.lb_3 != null) {
                                    u.this.oe_3 = true;
                                    u.this.lb_3.u(
                                            u.this, 2);
                                    if (u.this
                                            .sc.get()) {
                                        u.this.lb_3 =
                                                null;
                                    } else {
                                        u.this
                                                .a.set(true);
                                    }
                                    u.this.A_();
                                }
                                u.this.xz();
                            }

                            @Override
                            public void z() {}
                        });
                countDownView.u();
            }
        }
    }

    /**
     * This sets the flag on the shared tracker and detaches its listener, so the u_2 reporter
     * registered at show time stops receiving events.
     */
    protected void xz() {
        AdSdkManager.getInstance().setSplashShown(true);
        com.bytedance.sdk.openadsdk.core.a.u tracker = AdSdkManager.getInstance().getForegroundTracker();
        if (tracker != null) {
            tracker.f((com.bytedance.sdk.openadsdk.core.a.u.f) null);
        }
    }

    /**
     * z_3 is created lazily here and registered with the click handler, so later clicks use the
     * same download helper.
     */
    private void z(boolean reportProgress) {
        this.z_3 = ControllerFactory.create(this.jq_2, this.f_3, this.iu_2);
        this.it(reportProgress);
        AdInteraction clickHandler = this.ci;
        if (clickHandler != null) {
            clickHandler.getComponent(BaseActionHandler.class).setAdListener(this.z_3);
        }
    }

    private void it(boolean reportProgress) {
        String adId = this.f_3.getAdId();
        this.z_3.setDownloadEventListener(
                new DownloadEventListener() {
                    @Override
                    public void onIdle() {
                        // it_3 holds a soft reference, so its target may be cleared at any time
                        // and is re-checked on each callback.
                        if (u.this.it_3 != null && u.this.it_3.get() != null) {
                            u.this.it_3.get().onIdle();
                        }
                        // Progress reports are sent only when reportProgress was set, which
                        // happens when ub() is not 1. The status codes 1 to 6 follow the callback
                        // that fired.
                        if (reportProgress) {
                            com.bytedance.sdk.openadsdk.core.i.u.u_2.u(adId, 1, 0);
                        }
                    }

                    @Override
                    public void onDownloadActive(
                            long totalBytes, long currentBytes, String label, String detail) {
                        if (u.this.it_3 != null && u.this.it_3.get() != null) {
                            u.this.it_3.get().onDownloadActive(totalBytes, currentBytes, label, detail);
                        }
                        if (reportProgress && totalBytes > 0) {
                            // The long multiplication happens before the division. For example,
                            // 512 of 2048 bytes gives 51200 / 2048 = 25. A zero or negative total
                            // skips the report instead of dividing by zero.
                            int progress = (int) (currentBytes * 100 / totalBytes);
                            com.bytedance.sdk.openadsdk.core.i.u.u_2.u(adId, 3, progress);
                        }
                    }

                    @Override
                    public void onDownloadPaused(
                            long totalBytes, long currentBytes, String label, String detail) {
                        if (u.this.it_3 != null && u.this.it_3.get() != null) {
                            u.this.it_3.get().onDownloadPaused(totalBytes, currentBytes, label, detail);
                        }
                        if (reportProgress && totalBytes > 0) {
                            int progress = (int) (currentBytes * 100 / totalBytes);
                            com.bytedance.sdk.openadsdk.core.i.u.u_2.u(adId, 2, progress);
                        }
                    }

                    @Override
                    public void onDownloadFailed(
                            long totalBytes, long currentBytes, String label, String detail) {
                        if (u.this.it_3 != null && u.this.it_3.get() != null) {
                            u.this.it_3.get().onDownloadFailed(totalBytes, currentBytes, label, detail);
                        }
                        if (reportProgress && totalBytes > 0) {
                            int progress = (int) (currentBytes * 100 / totalBytes);
                            com.bytedance.sdk.openadsdk.core.i.u.u_2.u(adId, 4, progress);
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String label, String detail) {
                        if (u.this.it_3 != null && u.this.it_3.get() != null) {
                            u.this.it_3.get().onDownloadFinished(totalBytes, label, detail);
                        }
                        if (reportProgress) {
                            com.bytedance.sdk.openadsdk.core.i.u.u_2.u(adId, 5, 100);
                        }
                    }

                    @Override
                    public void onInstalled(String label, String detail) {
                        if (u.this.it_3 != null && u.this.it_3.get() != null) {
                            u.this.it_3.get().onInstalled(label, detail);
                        }
                        if (reportProgress) {
                            com.bytedance.sdk.openadsdk.core.i.u.u_2.u(adId, 6, 100);
                        }
                    }
                });
    }

    // what == 1 ticks once per second until the limit is reached, what == 2 ends the splash
    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            if (what == 2) {
                // gj is set only when d reports its own close through f(), so this report is sent
                // only when the tick limit ended the splash.
                if (!this.gj && n.u(this.f_3)) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put(decrypt_string.decrypt(new int[]{37264, 227, 224, 252, 241, 227, 248, 207, 243, 241,
                                226, 244, 207, 243, 252, 255, 227, 245, 207, 228, 233, 224, 245}), 0);
                        com.bytedance.sdk.openadsdk.core.xz.z.f(
                                this.f_3,
                                decrypt_string.decrypt(new int[]{18639, 188, 191, 163, 174, 188, 167, 144, 174, 171}),
                                decrypt_string.decrypt(new int[]{34666, 25, 26, 6, 11, 25, 2, 53, 9, 11, 24, 14, 53, 9,
                                        6, 5, 25, 15}),
                                params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                this.mk();
            }
        } else {
            // ee counts ticks and o is the limit. With the default o = 5, ticks arrive after 1 s
            // through 5 s, and the fifth tick sends message 2 immediately instead of scheduling a
            // sixth.
            ++this.ee;
            if (this.ee >= this.o) {
                this.xs.sendEmptyMessage(2);
            } else {
                this.xs.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    @Override
    public void ln() {
        if (this.q_3 != null && this.q_3.get()) {
            LogUtils.d(decrypt_string.decrypt(new int[]{468, 89812, 89499, 162, 189, 177, 163, 102425, 88281, 89473,
                    96494}));
            if (this.u_6 != null
                    && this.u_6.getCountDownView() != null
                    && this.u_6.getCountDownView().getView() != null) {
                this.u_6.getCountDownView().getView().setVisibility(0);
            }

            this.f(this.r);
        }
    }

    @Override
    public void x() {
        if (this.z_3 != null) {
            this.z_3.release();
        }
        if (this.f_3 != null) {
            nf_2.u(this.f_3.getRequestId());
        }
    }

    @Override
    public View p() {
        // No view is exposed until nf() has installed a follow-up view.
        if (!this.oz_3) {
            return null;
        } else {
            return this.mh != null ? this.mh.u() : null;
        }
    }

    @Override
    public View i() {
        if (!this.oz_3) {
            return null;
        } else {
            return this.mh != null ? this.mh.u() : null;
        }
    }

    @Override
    public int c() {
        return this.f_3 == null ? -1 : this.f_3.getInteractionType();
    }

    @Override
    public void u(DownloadEventListener listener) {
        if (listener != null) {
            this.it_3 = new SoftReference<>(listener);
        }
    }

    @Override
    public void u(com.bytedance.sdk.openadsdk.it.u.f.u.u listener) {
        this.lb_3 = listener;
    }

    /**
     * This disables the countdown before it starts: r is passed as the disabled flag, and the skip
     * icon is hidden.
     */
    @Override
    public void b() {
        this.r = true;
        if (this.u_6 != null) {
            this.u_6.setSkipIconVisibility(8);
        }
    }

    @Override
    public void t() {
        this.nf();
    }

    @Override
    public void u(z info) {
        this.n_2 = info;
        if (this.nj != null) {
            this.nj.u(info);
        }
    }

    @Override
    public void u(com.bytedance.sdk.openadsdk.it.u.f.u.f info) {
        this.hf = info;
        if (this.s != null) {
            this.s.u(info);
        }
    }

    @Override
    public com.bytedance.sdk.openadsdk.mediation.f.u.u.u.ln oz() {
        return new MediationSplashManagerDefault();
    }

    @Override
    public Map<String, Object> um() {
        if (this.f_3 != null) {
            // Only the first template from tb() is consulted. The extra entry is added to the map
            // returned by y() only when that template's ln() is true.
            AdTemplate template = this.f_3.getTemplates() == null || this.f_3.getTemplates().isEmpty()
                    ? null : this.f_3.getTemplates().get(0);
            if (template == null) {
                return this.f_3.getMediaExtra();
            } else if (!template.isValid()) {
                return this.f_3.getMediaExtra();
            } else {
                String value = template.getValue();
                Map<String, Object> extras = this.f_3.getMediaExtra();
                extras.put(decrypt_string.decrypt(new int[]{4856, 145, 149, 153, 159, 157, 167, 141, 138, 148}),
                        value);
                return extras;
            }
        } else {
            return null;
        }
    }

    @Override
    public View ns() {
        return null;
    }

    /**
     * This only runs once nf() has set oz_3, and ed limits it to one pass. It moves the content
     * view of d into the TsView's parent and then drops the TsView.
     */
    private void z(ViewGroup group) {
        if (this.oz_3) {
            if (this.u_6 != null && this.f_3 != null && this.mh != null) {
                if (this.ed) return;
                ViewParent parent = this.u_6.getParent();
                // ed is set before the null check on the content view, so a missing view still
                // consumes the single attempt.
                this.ed = true;
                ViewGroup contentView = this.mh.u();
                if (contentView == null) return;
                if (this.ub != null) {
                    this.ub.hideControls();
                }

                // A View may have only one parent, and addView throws IllegalStateException
                // otherwise, so the content view is detached first.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).addView(contentView);
                    ViewUtils.removeFromParent(this.u_6);
                    this.u_6.removeAllViews();
                    this.u_6 = null;
                }

                contentView.setOnClickListener(null);
                contentView.setOnTouchListener(null);
                // When uy is set, or on API 19 and below, the video player is released and d
                // receives null instead of ub.
                if (this.uy || Build.VERSION.SDK_INT <= 19) {
                    if (this.ub != null) {
                        this.ub.release();
                    }
                    this.ub = null;
                }

                this.mh.u(
                        this.so,
                        this.ub,
                        new d.u() {
                            @Override
                            public Context getActivity() {
                                return u.this.e;
                            }

                            // Negative seconds resume ticking at the current counter and limit.
                            // Zero ends the splash at once. A positive value restarts the count,
                            // so with seconds = 4 message 2 is sent on the fourth tick, about four
                            // seconds later.
                            @Override
                        public void u(long seconds) {
                            u.this.xs.removeMessages(1);
                            if (seconds < 0L) {
                                u.this.xs.sendEmptyMessageDelayed(
                                        1, 1000L);
                            } else if (seconds == 0L) {
                                u.this.xs.sendEmptyMessage(2);
                            } else {
                                u.this.o = seconds;
                                u.this.ee = 0L;
                                u.this.xs.sendEmptyMessageDelayed(1, 1000L);
                            }
                        }

                        @Override
                        public void u() {
                            u.this.xs.removeMessages(1);
                        }

                        @Override
                        public void f() {
                            u.this.gj = true;
                            u.this.mk();
                        }
                    });
            }
        }
    }

    /**
     * Bit 2 of the stored load strategy selects where the flag lives: an in-process AtomicBoolean when the bit is set,
     * shared preferences otherwise.
     */
    private void ci(boolean enabled) {
        if ((com.bytedance.sdk.openadsdk.core.cache4.SdkSettings.getInstance().getLoadStrategy() & 2) == 2) {
            com.bytedance.sdk.openadsdk.core.component.splash.lb.u_4.set(enabled);
        } else {
            PrefsApi prefs = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{3906, 49, 50, 29, 47, 55,
                    46, 54, 43, 29, 44, 35, 54, 43, 52, 39, 29, 52, 43, 38, 39, 45, 29, 38, 35, 54, 35}));
            if (prefs != null) prefs.putBoolean(decrypt_string.decrypt(new int[]{17975, 92, 82, 78, 104, 65, 94, 83, 82, 88, 104,
                    94, 68, 104, 81, 88, 69, 90, 104, 68, 71, 91, 86, 68, 95, 104, 84, 91, 94, 84, 92, 104, 82, 78,
                    82}), enabled);
        }
    }

    @Override
    public int[] uy() {
        return n.i(this.f_3);
    }

    public interface f {
        void w_();

        void z_();

        void x_();

        void y_();

        void lb();
    }

    @Override
    public void u(Double price) {
        // l and eo make each price report fire at most once per instance.
        if (!this.l) {
            EventUrlSender.sendEvent(this.f_3, price);
            this.l = true;
        }
    }

    @Override
    public void u(Double price, String label, String detail) {
        if (!this.eo) {
            EventUrlSender.sendEventWithParams(this.f_3, price, label, detail);
            this.eo = true;
        }
    }

    @Override
    public void f(Double price) {
        // The price stored here is sent with the show report, so it must be set before the ad
        // becomes visible to be included.
        this.yj = price;
    }

    @Override
    public void u(com.bytedance.sdk.openadsdk.m.f.u.u value) {
        if (this.f_3 != null) {
            nf_2.u(this.f_3.getRequestId(), value);
        }
    }

    /**
     * There are two eligibility rules. When n.z() holds, only um_3, xz_3 and the setting from
     * n.b() decide. Otherwise n.it() must hold and m must supply a non-null area, which is cached
     * in so for z(ViewGroup).
     */
    protected boolean st() {
        if (this.f_3 == null) {
            return false;
        } else {
            // A value of zero from n.b() disables the feature in both branches.
            boolean disabled = n.b(this.f_3) == 0;
            if (n.z(this.f_3)) {
                return this.um_3 && !this.xz_3 && !disabled;
            } else {
                if (this.m != null) {
                    this.so = this.m.getClickEyeArea();
                }
                boolean hasArea = this.so != null;
                return n.it(this.f_3) && !this.xz_3 && !disabled && hasArea;
            }
        }
    }

    /**
     * The status view is refused after a click (xz_3), after a skip (ns) or while t is set.
     */
    private boolean ag() {
        return n.u(this.f_3) && !this.xz_3 && !this.ns && !this.t;
    }

    /**
     * The status view (s) takes precedence over the preload view (nj). At most one of them is
     * installed, and oz_3 is set only when one is, which is what lets p(), i() and z(ViewGroup)
     * proceed.
     */
    private void nf() {
        this.gj = false;
        this.mh = new d();
        this.mh.u(this.jq_2, this.f_3);
        // s.z() being true blocks the status view even when ag() allows it. In that case the
        // preload path is tried next.
        boolean showStatus = !this.s.z() && this.ag();
        boolean showPreload = this.nj != null && this.st();
        if (showStatus) {
            if (this.it_3 == null) {
                this.mh.u(this.iu_2, this.d, this.s, null);
            } else {
                this.mh.u(this.iu_2, this.d, this.s, this.it_3.get());
            }
            this.oz_3 = true;
            this.mh.u(2);
            if (this.s != null) {
                this.s.u(this);
            }
            if (this.nj != null) {
                this.nj.z();
            }
            return;
        }
        if (showPreload) {
            this.ci(true);
            if (this.it_3 == null) {
                this.mh.u(this.iu_2, this.d, this.nj, null);
            } else {
                this.mh.u(this.iu_2, this.d, this.nj, this.it_3.get());
            }

            this.oz_3 = true;
            this.mh.u(1);
            if (this.nj != null) {
                this.nj.u(this);
            }
            // The unused status helper is told about the preload choice, so both helpers end in a
            // defined state.
            this.s.it();
        }
    }

    /**
     * Before the views were attached (ed false), this only clears um_3, so a later st() returns
     * false. After attachment, hx makes the teardown run once, and it releases s, nj, the player
     * and the download helper.
     */
    private void mk() {
        this.ci(false);
        if (!this.ed) {
            this.um_3 = false;
        } else if (!this.hx) {
            this.hx = true;
            if (this.s != null) {
                this.s.u();
                this.s = null;
            }
            if (this.nj != null) {
                this.nj.u();
                this.nj = null;
            }
            if (this.ub != null) {
                this.ub.release();
            }
            // This is the same show/close handshake as the skip path: lb_3 is cleared only if the
            // show event was already delivered.
            if (this.sc.get()) {
                this.lb_3 = null;
            } else {
                this.a.set(true);
            }
            if (this.z_3 != null) {
                this.z_3.release();
            }
            this.z_3 = null;
            this.e = null;
        }
    }

    /**
     * This holds only the material and records a timestamped event for each tracker callback.
     */
    private static class u_2 implements com.bytedance.sdk.openadsdk.core.a.u.f {
        AdInfo u;

        public u_2(AdInfo material) {
            this.u = material;
        }

        @Override
        public void u() {
            com.bytedance.sdk.openadsdk.core.xz.z.u(
                    this.u,
                    decrypt_string.decrypt(new int[]{41678, 189, 190, 162, 175, 189, 166, 145, 175, 170}),
                    decrypt_string.decrypt(new int[]{39175, 116, 119, 107, 102, 116, 111, 88, 98, 105, 115, 98, 117,
                            88, 101, 102, 100, 108, 96, 117, 104, 114, 105, 99}),
                    System.currentTimeMillis());
        }

        @Override
        public void f() {
            com.bytedance.sdk.openadsdk.core.xz.z.u(
                    this.u,
                    decrypt_string.decrypt(new int[]{40848, 227, 224, 252, 241, 227, 248, 207, 241, 244}),
                    decrypt_string.decrypt(new int[]{15227, 8, 11, 23, 26, 8, 19, 36, 30, 21, 15, 30, 9, 36, 29, 20,
                            9, 30, 28, 9, 20, 14, 21, 31}),
                    System.currentTimeMillis());
        }
    }
}
