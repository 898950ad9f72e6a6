/*
 * Gives a view a settable presenter of type T; both flow presenters assign themselves to it when
 * constructed.
 */
package com.quavivik.ralnotor.live

interface BaseView<T>{
    var presenter : T
}
