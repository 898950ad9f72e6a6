/*
 * Interpolates linearly between two sizes. For example, eval(0.25f, 10f, 30f) gives 10 + 0.25 * 20
 * = 15.
 */
package com.quavivik.ralnotor.discover.indicator.evaluator

class SizeEvaluatorHolder {

    companion object {

        fun eval(fraction: Float, startValue: Float, endValue: Float): Float {
            return startValue + fraction * (endValue - startValue)
        }
    }
}
