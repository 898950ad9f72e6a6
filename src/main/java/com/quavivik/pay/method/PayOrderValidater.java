/*
 * Empty deprecated class that declares no fields or methods.
 */
package com.quavivik.pay.method;

@Deprecated
public class PayOrderValidater {

}
