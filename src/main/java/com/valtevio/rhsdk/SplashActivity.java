/*
 * Shows a splash screen that fades an image in over two seconds, then opens another activity and
 * closes itself. The layout, view id and target class name are all looked up by name at runtime,
 * using strings from decrypt_string.decrypt. If the image view is not in the first layout, a
 * second layout is inflated and its first child is animated instead.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.decrypt_string;

public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        setContentView(getResources().getIdentifier(decrypt_string.decrypt(new int[]{34266 ,163 ,190 ,168 ,178 ,133 ,169 ,170 ,182 ,187 ,169 ,178 }  ), decrypt_string.decrypt(new int[]{8292 ,8 ,5 ,29 ,11 ,17 ,16 }  ), getPackageName() ));
        appendAnimation();
    }

    private void appendAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // With a repeat count of zero, the reverse mode never applies, so the image fades once
        // from transparent to opaque.
        alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(2000);
        ImageView imageView = findViewById(getResources().getIdentifier(decrypt_string.decrypt(new int[]{10553 ,64 ,93 ,75 ,81 ,102 ,74 ,73 ,85 ,88 ,74 ,81 ,102 ,80 ,84 ,94 }  ), decrypt_string.decrypt(new int[]{62906 ,211 ,222 }  ), getPackageName() ));
        // A null here means the layout set in onCreate has no view with that id.
        if (imageView == null) {
            // Fall back to inflating the splash layout and taking its first child
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                    getResources().getIdentifier(decrypt_string.decrypt(new int[]{63849 ,16 ,13 ,27 ,1 ,54 ,26 ,25 ,5 ,8 ,26 ,1 ,54 ,5 ,8 ,16 ,6 ,28 ,29 }  ), decrypt_string.decrypt(new int[]{62906 ,211 ,222 }  ), getPackageName() ),
                    null);
            // Assumes the inflated root is a RelativeLayout whose first child is an ImageView; any
            // other shape throws a ClassCastException.
            imageView = ((ImageView)relativeLayout.getChildAt(0));
            // Replaces the layout set in onCreate, so the animated image is the one on screen.
            setContentView(relativeLayout);
        }
        imageView.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // The next screen opens only after the full 2000 ms fade has ended.
            public void onAnimationEnd(Animation animation) {
                startGameActivity();
            }
        });
    }

    private void startGameActivity() {
        String gameActivityName = decrypt_string.decrypt(new int[]{34272 ,155 ,185 ,164 ,178 ,168 ,179 ,164 ,171 ,191 ,167 ,129 ,141 ,133 ,191 ,161 ,131 ,148 ,137 ,150 ,137 ,148 ,153 ,157 }  );
        try {
            // If the class cannot be loaded or started, the error is printed and finish is
            // skipped, so the splash stays open.
            Class gameActivityClass = Class.forName(gameActivityName);
            Intent intent = new Intent(this, gameActivityClass);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
