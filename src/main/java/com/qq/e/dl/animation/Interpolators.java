package com.qq.e.dl.animation;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

import com.qq.e.dl.model.Animation2;

/**
 * The timing curve of a template animation: linear (the template's curve ids are not known here).
 */
class Interpolators {

    static TimeInterpolator getInterpolator(Animation2 animation) {
        return new LinearInterpolator();
    }
}
