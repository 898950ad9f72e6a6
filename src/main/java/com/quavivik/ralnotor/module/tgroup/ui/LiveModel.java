/*
 * Empty model class with no fields or methods; LiveViewModel creates one instance of it.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

public class LiveModel {

}
