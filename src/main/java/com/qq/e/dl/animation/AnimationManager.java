/*
 * Collects a component tree's animations and turns them into named groups that can be looked up,
 * paused and resumed. add looks up a builder by animation type, builds an AnimatorWrapper and
 * queues it in pending; build2 then groups the queued wrappers by animation name into
 * AnimatorGroups and publishes them. The call order is add for each component, then build2, then
 * getAnimator, pause2 or resume2; before build2 the lookups see nothing.
 */
package com.qq.e.dl.animation;

import android.os.Build;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.model.Animation2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnimationManager {
  /**
   * Computed once at class load: requires API level above 21 and a statistics setting that
   * defaults to 1, and it picks both the animator setup in AnimatorWrapper and the group type in
   * build2.
   */
  static final boolean useObjectAnimator = Build.VERSION.SDK_INT > 21 && PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{13880, 92, 84, 89, 86, 75}), 1) == 1;
  private static final Map<Integer, AnimatorWrapper.AnimatorBuilder> builders = new HashMap<Integer, AnimatorWrapper.AnimatorBuilder>(10);

  /**
   * pending holds wrappers between add and build2; animators holds the published groups keyed by
   * animation name.
   */
  private List<AnimatorWrapper> pending;
  private Map<String, AnimatorGroup> animators;

  public AnimatorGroup getAnimator(String animatorName) {
    return this.animators == null ? null : this.animators.get(animatorName);
  }

  /**
   * Wrappers sharing a config name end up in the same group; for example three wrappers named a, a
   * and b give two groups.
   */
  public void build2() {
    if (pending == null || pending.size() == 0) {
      return;
    }
    Map<String, AnimatorGroup.Builder> tmp = new HashMap<String, AnimatorGroup.Builder>();
    for (AnimatorWrapper wrapper : pending) {
      String animatorName = wrapper.config.name;
      AnimatorGroup.Builder builder = tmp.get(animatorName);
      if (builder == null) {
        builder = useObjectAnimator ? new ManualAnimatorGroup.Builder(animatorName) : new DefaultAnimatorGroup.Builder(animatorName);
        tmp.put(animatorName, builder);
      }
      builder.add(wrapper);
    }
    HashMap<String, AnimatorGroup> map = new HashMap<String, AnimatorGroup>(tmp.size());
    for (Map.Entry<String, AnimatorGroup.Builder> entry : tmp.entrySet()) {
      map.put(entry.getKey(), entry.getValue().build());
    }
    // The map is replaced, not merged, so groups built by an earlier build2 are dropped if add and
    // build2 run again; with nothing pending build2 returns early and keeps the previous map.
    animators = map;
    pending = null;
  }

  /**
   * Does nothing for a null or empty array or a null component.
   */
  public void add(Animation2[] animation2s, Component component) {

    if (animation2s == null || animation2s.length <= 0 || component == null) {
      return;
    }

    if (pending == null) {
      pending = new LinkedList<AnimatorWrapper>();
    }

    for (Animation2 animation2 : animation2s) {
      // Types with no registered builder are skipped without notice.
      AnimatorWrapper.AnimatorBuilder builder = builders.get(animation2.type);
      if (builder != null) {
        // Animations whose raw values contain a template are also handed to the component as
        // template animations before building.
        if (ExpressionParser.containsTemplate(animation2.getRawValues())) {
          component.addTemplateAnimation(animation2);
        }
        AnimatorWrapper wrapper = builder.build(animation2, component);
        // A builder returns null when its values are invalid, and such animations are left out.
        if (wrapper != null) {
          pending.add(wrapper);
        }
      }
    }
  }

  /**
   * pause2 and resume2 apply to every published group and do nothing before build2.
   */
  public void pause2() {
    if (this.animators == null || this.animators.size() == 0) {
      return;
    }

    Set<Map.Entry<String, AnimatorGroup>> entries = this.animators.entrySet();
    for (Map.Entry<String, AnimatorGroup> entry : entries) {
      entry.getValue().pause();
    }
  }

  public void resume2() {
    if (this.animators == null || this.animators.size() == 0) {
      return;
    }

    Set<Map.Entry<String, AnimatorGroup>> entries = this.animators.entrySet();
    for (Map.Entry<String, AnimatorGroup> entry : entries) {
      entry.getValue().resume();
    }
  }

  // animation type -> builder
  static {
    builders.put(1, new AlphaAnimatorBuilder());
    builders.put(2, new ColorAnimatorBuilder.BackgroundColorAnimatorBuilder());
    builders.put(3, new ScaleAnimation());
    builders.put(4, new RotationAnimation(RotationAnimation.rotationProperty));
    builders.put(5, new TranslationAnimation());
    builders.put(6, new IntRangeAnimatorBuilder());
    builders.put(7, new PaddingAnimatorBuilder());
    builders.put(8, new ColorAnimatorBuilder.TextColorAnimatorBuilder());
    builders.put(9, new RotationAnimation(RotationAnimation.rotationXProperty));
    builders.put(10, new RotationAnimation(RotationAnimation.rotationYProperty));
    builders.put(11, new FlipAnimatorBuilder());
  }
}
