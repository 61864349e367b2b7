/*
 * A full-size FrameLayout that hosts a view built by AdWrapper from a path-derived URL and
 * attaches itself to a given parent. The constructor builds adUrl by appending one of two
 * decrypted suffixes, chosen by how the path ends, and then calls load, which reaches attachView.
 * attachView creates the wrapper once, adds the view it returns and adds this container to
 * parentView. onMeasure and onLayout pass this container's specs to the content view and its
 * children and place it at the top left. A runnable set with setAnimEndRunable runs once when the
 * wrapper reports the matching script event.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.zk.adengine.lk_interfaces.AdEventListener;

import java.util.Map;

public class AdContainerView extends FrameLayout {
   protected View contentView;
   protected String adUrl;
   protected Context context;
   protected AdWrapper core;
   private View parentView;
   protected AdEventListener eventListener;
   /**
    * One-shot action, cleared as soon as it has run.
    */
   private Runnable animEndAction;

   public AdContainerView(Context context, View parentView, String path) {
      super(context);
      this.contentView = null;
      this.adUrl = null;
      // Only the script event acts; all other callbacks are ignored.
      this.eventListener = new AdEventListener() {
         @Override
         public void onSceneReady() {
         }

         @Override
         public void onVideoProgress(String name, int x, int y, int value, Map extras) {
         }

         @Override
         public void onVideoStart(String name, int x, int y, Map extras) {
         }

         @Override
         public void a(View view, Map extras) {
         }

         @Override
         public void onLoadError(String message) {
         }

         @Override
         public void onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
         }

         @Override
         public void onScriptEvent(String name, int code, String value) {
            String animEndEvent = decrypt_string.decrypt(new int[]{48878, 143, 128, 135, 131, 177, 139, 128, 138});
            // After the action runs it is cleared, so a repeated event does nothing until a new
            // runnable is set.
            if(name != null && name.equals(animEndEvent)) {
               if(AdContainerView.this.animEndAction != null) {
                  AdContainerView.this.animEndAction.run();
                  AdContainerView.this.animEndAction = null;
               }
            }
         }

         @Override
         public void onLoadFinished() {
         }

         @Override
         public void onTouchUp(MotionEvent event, int x, int y) {
         }

         @Override
         public void onVideoPause(String name, int x, int y, int value, Map extras) {
         }

         @Override
         public void onTouchDown(MotionEvent event, int x, int y) {
         }

         @Override
         public void onVideoComplete(String name, int x, int y, int value, Map extras) {
         }
      };
      this.context = context;
      String suffixMarker = decrypt_string.decrypt(new int[]{6006, 89});

      try {
         StringBuilder builder;
         String suffix;
         // The path's ending picks which of the two suffixes is appended to form adUrl.
         if(!path.endsWith(suffixMarker)) {
            builder = new StringBuilder();
            suffix = decrypt_string.decrypt(new int[]{50070, 185, 245, 250, 249, 229, 243, 185});
            this.adUrl = builder.append(path).append(suffix).toString();
         } else {
            builder = new StringBuilder();
            suffix = decrypt_string.decrypt(new int[]{43796, 119, 120, 123, 103, 113, 59});
            this.adUrl = builder.append(path).append(suffix).toString();
         }

         this.parentView = parentView;
         // -1 is MATCH_PARENT, so the container fills its parent in both dimensions.
         LayoutParams layoutParams = new LayoutParams(-1, -1);
         this.setLayoutParams(layoutParams);
         this.load();
      } catch (Exception e) {
         // Setup failures are only logged; adUrl may already be set while no view has been
         // attached.
         e.printStackTrace();
      }

   }

   public void load() {
      this.attachView();
   }

   public synchronized void attachView() {
      try {
         // The wrapper is created on the first call and reused afterwards, but createView runs on
         // every call and replaces contentView.
         if(this.core == null) {
            AdWrapper wrapper = new AdWrapper(this.context, 1, 0, 0);
            this.core = wrapper;
         }

         View view = this.core.createView(this.adUrl, this.eventListener);
         this.contentView = view;
         // Adding only an unparented view avoids the IllegalStateException that addView throws for
         // a view that already has a parent.
         if(this.contentView != null && this.contentView.getParent() == null) {
            this.addView(this.contentView);
            this.invalidate();
         }

         // parentView must be a ViewGroup; a failed cast is caught and logged by the Throwable
         // handler below.
         if(this.parentView != null) {
            View parent = this.parentView;
            ((ViewGroup)parent).addView(this);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   public synchronized void release() {
      // Does nothing before attachView has created the wrapper; otherwise it calls resume on the
      // wrapper.
      if(this.core == null) {
         return;
      }
      this.core.resume();
   }

   public void destroy() {
      // Identical to release, so subclasses that override release also change destroy.
      this.release();
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      if(this.contentView != null) {
         int width = this.contentView.getMeasuredWidth();
         int height = this.contentView.getMeasuredHeight();
         // Places the content at the origin at its measured size, not at this container's bounds.
         this.contentView.layout(0, 0, width, height);
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      try {
         if(this.contentView != null) {
            // The content and each of its direct children are measured with this container's own
            // specs; a content view that is not a ViewGroup fails the cast, and the error is
            // logged.
            this.contentView.measure(widthMeasureSpec, heightMeasureSpec);
            ViewGroup group = (ViewGroup)this.contentView;
            int index = 0;

            while(true) {
               int childCount = group.getChildCount();
               if(index >= childCount) {
                  break;
               }

               group.getChildAt(index).measure(widthMeasureSpec, heightMeasureSpec);
               ++index;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void setAnimEndRunable(Runnable action) {
      // Replaces any pending action; it runs at most once, on the next matching script event.
      this.animEndAction = action;
   }
}
