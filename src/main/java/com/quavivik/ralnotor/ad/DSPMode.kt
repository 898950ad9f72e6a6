/*
 * Names the two splash ad sources that DspConfig chooses between.
 */
package com.quavivik.ralnotor.ad

enum class DSPMode {
    QUAVIVIK, DALRILOR
}
