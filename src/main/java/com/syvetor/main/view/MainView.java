/*
 * Declares an empty public view class with no fields or methods.
 */
package com.syvetor.main.view;

public class MainView {
}
